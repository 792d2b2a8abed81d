package com.draretix.video.util.rxpermissions;

/**
 * The result of one runtime permission request.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * True when the user denied without ticking "don't ask again", so asking again may help.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
