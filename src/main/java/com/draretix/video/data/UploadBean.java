/*
 * Describes a video prepared for upload: original and processed paths, names, dimensions,
 * duration, rotation, title, tag id and subtitle, parcelable so it can be passed between Android
 * components.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadBean implements Parcelable {
    public String originVideoPath;
    public String video_path;
    public String video_name;
    public String cover_name;
    public int height;
    public int width;
    public long duration;
    public String rotation;
    public String title;
    public int tid;
    public int originVideoWidth;
    public int originVideoHeight;
    public String subtitle;

    public UploadBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order, since originVideoWidth and
        // originVideoHeight follow width. The private constructor reads in this same order, and
        // changing either side alone shifts every later field.
        dest.writeString(originVideoPath);
        dest.writeString(video_path);
        dest.writeString(video_name);
        dest.writeString(cover_name);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(originVideoWidth);
        dest.writeInt(originVideoHeight);
        dest.writeLong(duration);
        dest.writeString(rotation);
        dest.writeString(title);
        dest.writeInt(tid);
        dest.writeString(subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private UploadBean(Parcel in) {
        originVideoPath = in.readString();
        video_path = in.readString();
        video_name = in.readString();
        cover_name = in.readString();
        height = in.readInt();
        width = in.readInt();
        originVideoWidth = in.readInt();
        originVideoHeight = in.readInt();
        duration = in.readLong();
        rotation = in.readString();
        title = in.readString();
        tid = in.readInt();
        subtitle = in.readString();
    }

    /**
     * Android locates this field by name to rebuild UploadBean instances; the constructor it calls
     * is private.
     */
    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
