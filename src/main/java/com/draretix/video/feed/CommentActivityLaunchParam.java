/*
 * Carries a feed id, a list position and a comment count as a Parcelable so they can travel inside
 * an Intent or Bundle. The count is wrapped in an ObservableInt, so whoever holds this object can
 * change it and data-bound views follow. writeToParcel and the Parcel constructor must keep the
 * same order: the long id, the int position, then the parcelable count.
 */
package com.draretix.video.feed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.ObservableInt;

public class CommentActivityLaunchParam implements Parcelable {
    private final long feedId;
    private final int position;
    private final ObservableInt commentCount;

    /**
     * The argument order differs from the field order: totalCount comes second and pos third, so
     * swapping them still compiles but mixes up the values.
     */
    public CommentActivityLaunchParam(long feedId, int totalCount, int pos) {
        this.feedId = feedId;
        this.position = pos;
        commentCount = new ObservableInt(totalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeInt(position);
        dest.writeParcelable(commentCount, flags);
    }

    protected CommentActivityLaunchParam(Parcel in) {
        this.feedId = in.readLong();
        this.position = in.readInt();
        // readParcelable builds a new ObservableInt through its creator, so the unparcelled object
        // is not the instance the sender wrote, and changes to one do not show in the other.
        this.commentCount = in.readParcelable(ObservableInt.class.getClassLoader());
    }

    public static final Creator<CommentActivityLaunchParam> CREATOR = new Creator<CommentActivityLaunchParam>() {
        @Override
        public CommentActivityLaunchParam createFromParcel(Parcel source) {
            return new CommentActivityLaunchParam(source);
        }

        @Override
        public CommentActivityLaunchParam[] newArray(int size) {
            return new CommentActivityLaunchParam[size];
        }
    };

    public long getFeedId() {
        return feedId;
    }

    public int getPosition() {
        return position;
    }

    public ObservableInt getCommentCount() {
        return commentCount;
    }
}
