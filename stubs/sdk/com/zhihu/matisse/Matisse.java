// Stand-in for the Matisse media picker: the pick is handed on to the platform's picker
// (ACTION_GET_CONTENT with the chosen MIME types), and the chosen Uris and file paths are read
// back from the result intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zhihu.matisse.internal.ui.PickResultFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Extra of a result intent with the file paths of the chosen media. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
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

    /**
     * The chosen media's file paths: those the picker put into the result, or else the paths of
     * its file Uris.
     */
    public static List<String> obtainPathResult(Intent data) {
        if (data != null && data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH) != null) {
            return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
            }
        }
        return paths;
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

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    FragmentManager getFragmentManager() {
        Fragment host = fragment.get();
        if (host != null) {
            return host.isAdded() ? host.getChildFragmentManager() : null;
        }
        Activity hostActivity = activity.get();
        if (hostActivity instanceof FragmentActivity) {
            return ((FragmentActivity) hostActivity).getSupportFragmentManager();
        }
        return null;
    }
}
