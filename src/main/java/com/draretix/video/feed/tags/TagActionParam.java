/*
 * Parcelable wrapper for one list position, handed to the route call in the tags dialog and read
 * back in its onAction callback to know which tag to follow or unfollow. The position is the only
 * field and is written and read as a single int.
 */
package com.draretix.video.feed.tags;

import android.os.Parcel;
import android.os.Parcelable;

class TagActionParam implements Parcelable {

    private final int position;

    TagActionParam(int position) {
        this.position = position;
    }

    private TagActionParam(Parcel in) {
        position = in.readInt();
    }

    public static final Creator<TagActionParam> CREATOR = new Creator<TagActionParam>() {
        @Override
        public TagActionParam createFromParcel(Parcel in) {
            return new TagActionParam(in);
        }

        @Override
        public TagActionParam[] newArray(int size) {
            return new TagActionParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
    }

    public int getPosition() {
        return position;
    }

}
