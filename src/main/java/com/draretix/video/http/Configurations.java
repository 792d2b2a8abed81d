/*
 * Holds app-wide settings from the server config and from preferences, as a lazily created
 * singleton. The constructor queues initState on the single-thread executor, and requestConfig and
 * requestApkVersion queue their network calls there too; results land in fields read by the
 * getters, several of which substitute defaults while nothing has been loaded. A successful config
 * is applied and saved as JSON, and a failed request applies the saved copy instead. downloadUrl
 * and lastVersion are observable so that bound views update when a config arrives.
 */
package com.draretix.video.http;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.google.gson.Gson;
import com.draretix.video.R;
import com.draretix.video.data.ApkVersionConfig;
import com.draretix.video.data.Config;
import com.draretix.video.data.ReportReason;
import com.draretix.video.data.TitleDuration;
import com.draretix.video.data.Volume;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.MemoryUtil;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.StringUtil;
import com.draretix.video.util.ThreadUtils;
import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class Configurations {
    /**
     * Returned by getVolume whenever no volume has been parsed from a config.
     */
    public static final Volume defaultVolume = new Volume(true, 20, -14, 1.0f, 0.2f);
    private Gson gson = new Gson();

    private ObservableField<String> downloadUrl = new ObservableField<>();
    private ObservableField<Integer> lastVersion = new ObservableField<>();
    /**
     * Set from the installed version code only when a full config is applied, so it is 0 before
     * that.
     */
    private int currentVersion;
    private String apkFileName;
    private String support;
    private String navigation;
    private Volume volume;
    private ArrayList<TitleDuration> titleDurations;
    private long expireTimeMs;
    private long currentTimeMs;     // 当前服务器下发的时间戳
    private int profileBg;      // 用户个人中心背景图id
    private List<ReportReason> videoReportReasons;        // 举报原因
    private List<ReportReason> commentReportReasons;        // 举报原因
    private int wxShare = 0;     // 微信分享开关（默认关闭）
    private boolean miui = false;          // 是否是Miui系统
    private boolean lowMemory = false;     // 是否是低内存设备
    private int privacyAgree = 0;      // 隐私协议已经同意

    private Configurations() {
        // init放到子线程中执行
        ThreadUtils.getSingleThreadExecutor().execute(this::initState);
    }

    public ObservableField<String> getDownloadUrl() {
        return downloadUrl;
    }

    public ObservableField<Integer> getLastVersion() {
        return lastVersion;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public String getSupport() {
        return support;
    }

    public String getNavigation() {
        return navigation;
    }

    public ArrayList<TitleDuration> getTitleDurations() {
        return titleDurations;
    }

    public long getExpireTimeMs() {
        // 0 means no value was applied from a config, and 7200000 ms (two hours) is used instead.
        return expireTimeMs == 0 ? 7200000L : expireTimeMs;
    }

    public int getProfileBg() {
        // -1 is the "nothing stored" marker used in loadProfileBg and maps to 0 here; before
        // initState runs the field is also 0.
        return profileBg == -1 ? 0 : profileBg;
    }

    public Volume getVolume() {
        return volume != null ? volume : defaultVolume;
    }

    public List<ReportReason> getVideoReportReasons() {
        // Created empty on first read, so callers can iterate without a null check when no config
        // has set it.
        if (videoReportReasons == null) {
            videoReportReasons = new ArrayList<>();
        }
        return videoReportReasons;
    }

    public int getWxShare() {
        return wxShare;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    public boolean isMiui() {
        return miui;
    }

    public int getPrivacyAgree() {
        return privacyAgree;
    }

    /**
     * Persisted at once so the value survives restarts; initState reads it back under the same
     * key.
     */
    public void setPrivacyAgree(int agree) {
        this.privacyAgree = agree;
        PreferenceUtil.putInt("privacy_agree", privacyAgree);
    }

    /**
     * Runs on the executor, so until it finishes lowMemory and miui read false and privacyAgree
     * reads 0.
     */
    private void initState() {
        lowMemory = MemoryUtil.isLowMemoryDevice();
        privacyAgree = PreferenceUtil.getInt("privacy_agree", 0);
        miui = detectMiui();
        profileBg = loadProfileBg();
    }

    private static class ConfigurationsInner {
        private static Configurations instance = new Configurations();
    }

    public static Configurations getInstance() {
        return ConfigurationsInner.instance;
    }

    private void fetchConfig() {
        RequestUtil.getConfig2(new BaseObserver<BaseResponse<Config>>() {
            @Override
            public void onSuccess(BaseResponse<Config> response) {
                Config config = response.data;
                // An empty token logs the user out; otherwise the token from the config replaces
                // the stored one.
                if (TextUtils.isEmpty(config.token)){
                    LoginStatusManager.getInstance().logout();
                } else {
                    LoginStatusManager.getInstance().setAccessToken(config.token);
                }
                applyConfig(config);
                // Saving after applying keeps the cache used by onError equal to the last config
                // that loaded successfully.
                PreferenceUtil.putString("configuration", gson.toJson(config));
            }

            @Override
            public void onError(BaseResponse response) {
                String json = PreferenceUtil.getString("configuration", "");
                // With no saved config, a failed request leaves every field as it was.
                if (TextUtils.isEmpty(json)) return;
                Config config = gson.fromJson(json, Config.class);
                applyConfig(config);
            }
        });
    }

    public void requestConfig() {
        ThreadUtils.getSingleThreadExecutor().execute(this::fetchConfig);
    }

    private void applyConfig(Config config) {
        // The experiment id is pushed into the common request parameters so later requests carry
        // it.
        CommonParamsManager.getInstance().setExperiment(config.exp);
        videoReportReasons = config.video_report_reason;
        commentReportReasons = config.comment_report_reason;
        currentVersion = DeviceUtil.getVersionCode();
        downloadUrl.set(config.app_download_url);
        // ObservableField.set may skip notifying when given the same value, so an unchanged
        // version would otherwise reach no observer.
        if (lastVersion.get() != null && lastVersion.get() == config.last_version) {
            lastVersion.notifyChange(); // 值相同时强制通知
        } else {
            lastVersion.set(config.last_version);
        }
        // Version 42 with app name "app" gives "app_42.apk".
        apkFileName = Utils.getString(R.string.apk_name) + "_" + 
                config.last_version + ".apk";
        support = config.support;
        navigation = config.navigation;
        titleDurations = StringUtil.parseTitleDurations(config.title_duration);
        expireTimeMs = config.expire_time_ms;
        currentTimeMs = config.current_time_ms;
        volume = StringUtil.parseVolume(config.volume);
        wxShare = config.wx_share;
    }

    private void fetchApkVersion() {
        // Updates only the download fields; a failed request changes nothing.
        RequestUtil.getApkVersionConfig2(new BaseObserver<BaseResponse<ApkVersionConfig>>() {
            @Override
            public void onSuccess(BaseResponse<ApkVersionConfig> response) {
                ApkVersionConfig config = response.data;
                downloadUrl.set(config.app_download_url);
                if (lastVersion.get() != null && lastVersion.get() == config.last_version) {
                    lastVersion.notifyChange(); // 值相同时强制通知
                } else {
                    lastVersion.set(config.last_version);
                }
                apkFileName = Utils.getString(R.string.apk_name) + "_" +
                        config.last_version + ".apk";
            }

            @Override
            public void onError(BaseResponse response) {

            }
        });
    }

    public void requestApkVersion() {
        ThreadUtils.getSingleThreadExecutor().execute(this::fetchApkVersion);
    }

    public boolean hasNewVersion() {
        // currentVersion is 0 until a full config is applied; fetchApkVersion alone does not set
        // it.
        return currentVersion < lastVersion.get();
    }

    private boolean detectMiui() {
        String[] properties = {
                "ro.miui.ui.version.tag",
                "ro.miui.ui.version.code",
                "ro.miui.ui.version.name",
                "ro.miui.internal.storage"
        };
        // Returns true as soon as one of the four properties is non-empty.
        for (String prop : properties) {
            if (!TextUtils.isEmpty(DeviceUtil.getSystemProperty(prop))) {
                return true;
            }
        }
        return false;
    }

    private int loadProfileBg(){
        // A missing value (-1) gets a random background, which is stored so that later launches
        // use the same one.
        int bg = PreferenceUtil.getInt("key_profile_bg", -1);
        if(bg == -1){
            bg = randomProfileBg();
            PreferenceUtil.putInt("key_profile_bg", bg);
        }
        return bg;
    }

        private int randomProfileBg(){
        // The millisecond clock modulo 6 gives 0 to 5; 1000 % 6 = 4.
        return (int)(System.currentTimeMillis() % 6);
    }
}
