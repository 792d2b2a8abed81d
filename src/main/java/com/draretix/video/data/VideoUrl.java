/*
 * Wraps one map from string keys to string values, named video_url.
 */
package com.draretix.video.data;

import java.util.Map;

public class VideoUrl {
    public Map<String, String> video_url;
}
