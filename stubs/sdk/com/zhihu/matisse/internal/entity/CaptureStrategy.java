// Stand-in for the Matisse media picker: where a photo or video taken from the picker is stored
// (the public media folder or the app's own external folder) and the FileProvider authority that
// hands its Uri to the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
