/*
 * Click listener that passes a click on to onSingleClick only if more than one second has passed
 * since the previous click.
 */
package com.draretix.video.common;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            onSingleClick(view);
        }

        // Updated even for ignored clicks, so of taps at 0, 600 and 1200 ms only the first one
        // passes.
        lastClickTime = currentTime;
    }

    /**
     * @param view view
     * 一段时间内，第一次点击是有效的
     */
    public abstract void onSingleClick(View view);
}
