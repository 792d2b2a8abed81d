/*
 * Fields for sharing content: title, description, image URL, target URL and wx_share_url.
 */
package com.draretix.video.data;

public class ShareBean {
    public String wx_share_url;
    public String title;
    public String description;
    public String imageUrl;
    public String targetUrl;
}
