package com.draretix.video.user.profile.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark drawn under the tab titles of a CommonNavigator. It must be a View; it is laid over
 * the whole title row and follows the pager's scrolling.
 */
public interface IPagerIndicator {
    /**
     * Gives the bounds of every title view, in the indicator's coordinates, after the titles are
     * laid out.
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
