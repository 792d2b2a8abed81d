/*
 * Settings data access: requestSettings issues RequestUtil.logout2 and hands over the caller's
 * observer, so the request's outcome goes to that observer instead of being returned.
 */
package com.draretix.video.setting.repository;

import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;

public class SettingRepository {

    public void requestSettings(BaseObserver<BaseResponse> observe) {
        RequestUtil.logout2(observe);
    }
}
