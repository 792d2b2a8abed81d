package com.draretix.video.util;

import android.content.Context;

/**
 * Holds the app secret that signs every backend request (see EncryptInterceptor). The secret is
 * never sent; the backend signs with the same value.
 */
public class WeChatUtils {
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public String getWeChat(Context context) {
        return APP_SECRET;
    }
}
