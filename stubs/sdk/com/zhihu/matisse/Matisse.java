// Stand-in for the Matisse media picker: the pick is handed on to the platform's picker
// (ACTION_GET_CONTENT with the chosen MIME types), and the chosen Uris are read back from the
// result intent.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zhihu.matisse.internal.ui.PickResultFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Fragment> fragment;

    private Matisse(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The chosen media's Uris: the result's clip items, or else its data Uri. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Closes what is left of the picker: the helper that waits for its result is removed. */
    public void finish() {
        FragmentManager manager = getFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        Fragment resultFragment = manager.findFragmentByTag(PickResultFragment.TAG);
        if (resultFragment != null) {
            manager.beginTransaction().remove(resultFragment).commitAllowingStateLoss();
        }
    }

    Fragment getFragment() {
        return fragment.get();
    }

    FragmentManager getFragmentManager() {
        Fragment host = fragment.get();
        return host != null && host.isAdded() ? host.getChildFragmentManager() : null;
    }
}
