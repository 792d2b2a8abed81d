/*
 * Response status that also records which profile update request produced it.
 */
package com.draretix.video.user.bean;

import com.draretix.video.http.base.ResponseStatus;

public class ChangeProfileResponseStatus extends ResponseStatus {
    public int requestCode;
}
