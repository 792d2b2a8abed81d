/*
 * Six public fields describing one web page entry, with no behavior.
 */
package com.draretix.video.data;

public class WebNavigation {

    public boolean need_login;
    public String track_event;
    public String title_tab;
    public String title_web;
    public String url;
    public String icon;
}
