/*
 * Counts of likes, comments, shares and audio comments for one video, exposed to data binding as
 * formatted text and carried inside FeedItem as a Parcelable. The public fields are written
 * directly, for example by FeedItem.update. This class never calls notifyPropertyChanged, so bound
 * views pick up new numbers only when they read the getters again.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.draretix.video.util.DigitalUtils;

public class Statistics extends BaseObservable implements Parcelable {
    public int like_count;
    public int comment_count;
    public int share_count;
    public int audio_count;

    public Statistics() {
    }

    public Statistics(Parcel in) {
        like_count = in.readInt();
        comment_count = in.readInt();
        share_count = in.readInt();
        audio_count = in.readInt();
    }

    /**
     * Builds a new StringBuilder through DigitalUtils on each call; the formatted text is never
     * cached.
     */
    @Bindable
    public StringBuilder getLikeCountText() {
        return DigitalUtils.formatCount(like_count);
    }

    @Bindable
    public StringBuilder getCommentCountText() {
        return DigitalUtils.formatCount(comment_count);
    }

    @Bindable
    public StringBuilder getShareCountText() {
        return DigitalUtils.formatCount(share_count);
    }

    @Bindable
    public StringBuilder getAudioCountText() {
        return DigitalUtils.formatCount(audio_count);
    }

    @Bindable
    public int getAudioCount() {
        return audio_count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four ints, in the same order the Parcel constructor reads them.
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeInt(share_count);
        dest.writeInt(audio_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
        @Override
        public Statistics createFromParcel(Parcel in) {
            return new Statistics(in);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };
}
