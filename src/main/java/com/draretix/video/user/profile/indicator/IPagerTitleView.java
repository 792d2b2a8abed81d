package com.draretix.video.user.profile.indicator;

/**
 * A tab title in a CommonNavigator. It must be a View; the navigator tells it when its page
 * becomes or stops being the selected one.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
