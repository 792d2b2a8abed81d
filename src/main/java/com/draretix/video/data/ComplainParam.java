/*
 * An immutable pair of a video id and a comment id that can be passed between Android components
 * as a Parcelable.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplainParam implements Parcelable {
    /**
     * Final fields, set once in either constructor; there are no setters.
     */
    private final long vid;
    private final long cid;

    public ComplainParam(long vid, long cid) {
        this.vid = vid;
        this.cid = cid;
    }

    public long getVid() {
        return vid;
    }

    public long getCid() {
        return cid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as vid then cid, and the Parcel constructor reads in the same order; swapping
        // either side alone silently swaps the two ids.
        dest.writeLong(this.vid);
        dest.writeLong(this.cid);
    }

    protected ComplainParam(Parcel in) {
        this.vid = in.readLong();
        this.cid = in.readLong();
    }

    public static final Creator<ComplainParam> CREATOR = new Creator<ComplainParam>() {
        @Override
        public ComplainParam createFromParcel(Parcel source) {
            return new ComplainParam(source);
        }

        @Override
        public ComplainParam[] newArray(int size) {
            return new ComplainParam[size];
        }
    };
}
