/*
 * Stand-in for the Xiaomi push SDK: a push message as {@link PushMessageReceiver} hands it on.
 * The stand-in has no push server, so it never delivers one; the app only logs it.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
