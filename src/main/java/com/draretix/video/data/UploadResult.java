/*
 * Upload state with the resulting url or error message and the related comment.
 */
package com.draretix.video.data;

public class UploadResult {
    /**
     * state holds one of these four values, set at construction.
     */
    public static final int DEFAULT = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int ERROR = 3;

    public int state;
    public String url;
    public String errorMessage;
    public Comment comment;

    public UploadResult(int state) {
        this.state = state;
    }

    /**
     * Quotes url and errorMessage; null values print as null.
     */
    @Override
    public String toString() {
        return "UploadResult{" +
                "state=" + state +
                ", url='" + url + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", comment=" + comment +
                '}';
    }
}
