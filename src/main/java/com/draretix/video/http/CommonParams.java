/*
 * Gathers device and app values sent with requests. initParams fills every field and ends by
 * calling loadDeviceIds; the uuid is kept in preferences and generated only when none is stored,
 * while sid gets a new random value each time initParams runs. refreshIfNeeded reloads the ids for
 * as long as aid stays empty and reports whether it did.
 */
package com.draretix.video.http;

import android.text.TextUtils;

import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.MD5;
import com.draretix.video.util.NetworkUtil;
import com.draretix.video.util.PreferenceUtil;

import java.util.UUID;

public class CommonParams {
    public String resolution;
    public int dpi;
    public String appVersion;
    public String network;
    public String aid;
    public String iid;
    public String channel;
    public String deviceModel;
    public String uuid;
    public String sid;

    // aid为空时需要重新获取
    public boolean needsRefresh = true;

    public void initParams() {
        int width = DeviceUtil.getScreenWidth();
        int height = DeviceUtil.getScreenHeight();
        // Width 1080 and height 1920 give "1080*1920".
        resolution = String.valueOf(width) + '*' + String.valueOf(height);
        dpi = DeviceUtil.getDensityDpi();
        appVersion = DeviceUtil.getAppVersionName();
        network = NetworkUtil.getNetworkType();
        deviceModel = DeviceUtil.getMacAddressHash();
        channel = "xiaomi";
        uuid = PreferenceUtil.getString("key_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUtil.generateUuid();
            PreferenceUtil.putString("key_uuid", uuid);
        }
        sid = UUID.randomUUID().toString();
        loadDeviceIds();
    }

    public boolean refreshIfNeeded() {
        if (!needsRefresh) return false;
        loadDeviceIds();
        return true;
    }

    private void loadDeviceIds(){
        this.aid = MD5.md5(DeviceUtil.getAndroidId());
        this.iid = DeviceUtil.getDeviceId();
        // needsRefresh is cleared only when the hashed id is non-empty, so later refreshIfNeeded
        // calls keep retrying.
        if (!TextUtils.isEmpty(aid)) {
            needsRefresh = false;
        }
    }
}
