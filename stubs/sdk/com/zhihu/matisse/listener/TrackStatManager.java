// Stand-in for the Matisse media picker (the app's own build of it): receives the picker's page
// and event statistics.
package com.zhihu.matisse.listener;

public interface TrackStatManager {

    void trackPageStart(String page);

    void trackPageEnd(String page);

    void trackEvent(String event);
}
