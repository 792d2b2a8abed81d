/*
 * Keeps one shared pool of five ImageViews built on the app context and hands them out round-robin
 * through a synchronized nextCover, which clears each image before reuse.
 */
package com.draretix.video.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of five reusable cover ImageViews handed out in rotation.
 */
public class CoverView {
    private List<ImageView> views = new ArrayList<>(5);
    private int currentIndex;

    private CoverView() {
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(Utils.getContext()));
        }
    }

    private static class Holder {
        private static final CoverView instance = new CoverView();
    }


    public static CoverView getInstance() {
        return Holder.instance;
    }

    public synchronized ImageView nextCover() {
        ImageView cover = views.get(currentIndex);
        cover.setImageDrawable(null);

        LogUtils.logInfo("get cover : " + currentIndex + " , view : " + cover);
        // Index cycles 0 to 4 and back, so the sixth call returns the first view again; only five
        // covers can be distinct at once.
        currentIndex = (currentIndex + 1) % 5;

        return cover;
    }

    public static void detachFromParent(View view) {
        // A view with a parent cannot be added to another, so a reused cover is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
