/*
 * Renders one drawer entry from a WebNavigation, showing its tab title and icon. On click it opens
 * the entry's url in WebViewActivity, closes the drawer and records the entry's track event.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draretix.video.common.GlideApp;
import com.draretix.video.data.WebNavigation;
import com.draretix.video.databinding.ItemNavigationWebBinding;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;

public class NavigationItemView extends LinearLayout {
    private ItemNavigationWebBinding binding;

    public NavigationItemView(Context context) {
        super(context);
        initBinding();
    }

    public NavigationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public NavigationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = ItemNavigationWebBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Each call replaces the click listener, so a rebound view acts only for the latest
     * navigation; the drawer and navigation are captured for the click.
     */
    public void bind(final DrawerLayout drawerLayout, final WebNavigation navigation) {
        binding.label.setText(navigation.title_tab);
        GlideApp.withContext(getContext())
                .load(navigation.icon)
                .into(binding.icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which Utils.isFastClick returns true are dropped before anything opens.
                if (Utils.isFastClick()) {
                    return;
                }

                // The third argument is true exactly when title_web is empty, and the title is
                // passed either way.
                WebViewActivity.startWebView(
                        getContext(),
                        navigation.url,
                        TextUtils.isEmpty(navigation.title_web),
                        navigation.title_web);
                drawerLayout.closeDrawer(GravityCompat.START);
                // Events are sent only for a non-empty track_event, so entries without one are not
                // tracked.
                if (!TextUtils.isEmpty(navigation.track_event)) {
                    StatManager.getInstance().trackEvent(navigation.track_event);
                }
            }
        });
    }
}
