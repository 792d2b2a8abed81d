/*
 * Holds a token response's fields as strings. isError reports failure only from a non-empty
 * errmsg, whatever errcode holds.
 */
package com.draretix.video.login.bean;

import android.text.TextUtils;

public class WxToken {
    public String errcode;
    public String errmsg;
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;


    public boolean isError() {
        return !TextUtils.isEmpty(errmsg);
    }

}
