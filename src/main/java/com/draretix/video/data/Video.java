/*
 * Holds one video's cover_url, duration, height, width, vid, play_url and url_expire_time_ms, and
 * moves them through a Parcel. writeToParcel writes the seven fields in a fixed order and the
 * Parcel constructor reads them in that same order, so both must change together. CREATOR rebuilds
 * instances and arrays for the platform.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    public String cover_url;
    public int duration;
    public int height;
    public int width;
    public long vid;
    public String play_url;
    public long url_expire_time_ms;

    public Video() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover_url);
        dest.writeInt(this.duration);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeLong(this.vid);
        dest.writeString(this.play_url);
        dest.writeLong(this.url_expire_time_ms);
    }

    /**
     * Being public, it can also read a Video straight from a Parcel positioned at its first value.
     */
    public Video(Parcel in) {
        this.cover_url = in.readString();
        this.duration = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.vid = in.readLong();
        this.play_url = in.readString();
        this.url_expire_time_ms = in.readLong();
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
