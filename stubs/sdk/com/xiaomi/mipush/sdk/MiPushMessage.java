/*
 * Stand-in for the Xiaomi push SDK: a push message as {@link PushMessageReceiver} hands it on.
 * The stand-in has no push server; a clicked notification's message comes through
 * {@link PushMessageHandler}. Its extra "intent_uri" is the page the notification opens.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private HashMap<String, String> extra = new HashMap<>();

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
    }
}
