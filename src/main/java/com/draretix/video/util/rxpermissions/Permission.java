package com.draretix.video.util.rxpermissions;

/**
 * The result of one runtime permission request.
 */
public class Permission {
    public final boolean granted;
    /**
     * True when the user denied without ticking "don't ask again", so asking again may help.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
