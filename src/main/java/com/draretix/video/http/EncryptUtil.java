package com.draretix.video.http;

import com.draretix.video.util.MD5;

import java.util.Map;
import java.util.TreeMap;

public class EncryptUtil {
    private EncryptUtil() {
    }

    /**
     * MD5 (lower-case hex) of the params in key order as k=v pairs joined by '&', e.g.
     * "a=1&key=secret&ts=2". A null value counts as "".
     */
    public static String getSign(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        return MD5.md5(builder.toString());
    }
}
