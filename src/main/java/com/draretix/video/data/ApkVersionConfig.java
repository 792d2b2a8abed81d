/*
 * Holds the newest version number and the app download link.
 */
package com.draretix.video.data;

public class ApkVersionConfig {
    public int last_version;
    public String app_download_url;

    public ApkVersionConfig() {
    }
}
