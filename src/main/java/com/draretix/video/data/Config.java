/*
 * Server-delivered app settings: report reason lists for videos and comments, a token with its
 * time window, version and download link, and assorted display options.
 */
package com.draretix.video.data;

import java.util.List;

public class Config {
    public List<ReportReason> video_report_reason;  // 视频举报
    public List<ReportReason> comment_report_reason; // 评论举报
    public String exp;
    public String navigation;
    public long current_time_ms;
    public long expire_time_ms;
    public String token;
    public String title_duration;
    public String support;
    public int last_version;
    public String app_download_url;
    public int wx_share;
    public String volume;

    public Config() {
    }
}
