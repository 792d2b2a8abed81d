/*
 * A topic tag a video belongs to, with its id, name and follow status, parcelable so it can travel
 * inside FeedItem.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag implements Parcelable {
    public long tid;
    public String tag_name;
    public int follow_status;

    public Tag() {
    }

    private Tag(Parcel in) {
        tid = in.readLong();
        tag_name = in.readString();
        follow_status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the private constructor reads them: tid, tag_name, follow_status.
        dest.writeLong(tid);
        dest.writeString(tag_name);
        dest.writeInt(follow_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * FeedItem's Parcel constructor reaches this through readParcelable.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
