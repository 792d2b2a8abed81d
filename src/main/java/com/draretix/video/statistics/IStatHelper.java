package com.draretix.video.statistics;

import android.content.Context;

/**
 * One analytics backend. StatManager passes every tracking call to each registered helper on its
 * own worker thread.
 */
public interface IStatHelper {

    void initialize(Context context);

    /**
     * 跟踪某页面开始显示
     * @param pageName  页面名称
     */
    void trackPageStart(String pageName);

    /**
     * 跟踪某页面被隐藏或关闭
     * @param pageName 页面名称
     */
    void trackPageEnd(String pageName);

    void trackPageStartAlt(String pageName);

    void trackPageEndAlt(String pageName);

    /**
     * 跟踪事件触发
     * @param eventName  事件名称
     */
    void trackEvent(String eventName);

    /**
     * 跟踪事件触发（带属性作为参数）
     * @param eventName 事件名称
     * @param paramName 属性参数名称
     * @param param 属性参数
     */
    void trackEventWithParams(String eventName, String paramName, String param);

}
