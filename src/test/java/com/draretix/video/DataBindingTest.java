/*
 * Checks the app's generated data-binding mapper against every layout resource. Each layout the
 * mapper knows is inflated under the app theme and must yield a binding, run its pending bindings
 * without a runtime exception and leave no public field of the binding null. Failures are gathered
 * by layout name and reported together, after the number of mapped layouts is checked.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every data-bound layout inflates into a binding through the app's mapper, with each bound view, and binds. */
@RunWith(AppTestRunner.class)
public class DataBindingTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<String> failures = new ArrayList<>();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // The mapper's tags have the form layout/<name>_0, and a zero id means the layout is
            // not data-bound and is skipped.
            if (mapper.getLayoutId("layout/" + name + "_0") == 0) {
                continue;
            }
            mapped++;
            FrameLayout parent = new FrameLayout(context);
            try {
                // A <merge> layout is bound from the views it adds to its parent.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, field.getInt(null), parent, true);
                if (binding == null) {
                    failures.add(name + " -> no binding");
                } else {
                    binding.executePendingBindings();
                    // A generated binding's public fields hold its bound views, so a null one
                    // means the inflated layout lacks a view the binding expects.
                    for (Field view : binding.getClass().getFields()) {
                        if (view.get(binding) == null) {
                            failures.add(name + " -> no " + view.getName());
                        }
                    }
                }
            } catch (RuntimeException e) {
                failures.add(name + " -> " + e);
            }
        }
        // The fixed count catches a layout dropping out of the mapper, which the loop alone would
        // skip without any failure.
        assertEquals(59, mapped);
        assertEquals("layouts that don't bind: " + failures, 0, failures.size());
    }
}
