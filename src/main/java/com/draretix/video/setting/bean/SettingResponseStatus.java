/*
 * Status type for settings-module responses; it adds nothing to ResponseStatus.
 */
package com.draretix.video.setting.bean;

import com.draretix.video.http.base.ResponseStatus;

public class SettingResponseStatus extends ResponseStatus {
}
