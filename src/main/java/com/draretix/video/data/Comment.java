/*
 * Models one comment on a video, text or audio, as an observable data-binding object that Android
 * can pass between components as a Parcelable. New comments by the signed-in user come from the
 * two static factories, which share newComment to fill in author details, zero the counters and
 * stamp the current time. getCommentType tells the two kinds apart by whether audio_url is empty.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.draretix.video.login.bean.ObservableUserInfo;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.DateUtil;

import java.util.UUID;

public class Comment extends BaseObservable implements Parcelable {

    /**
     * Each new instance gets a random key; the Parcel constructor overwrites it with the sender's
     * value, so the uid survives a parcel round trip.
     */
    public String uid = UUID.randomUUID().toString();
    public UserInfo user;
    public long cid;
    public String text;
    public String audio_url;
    public int like_count;
    public int like_status;
    public long vid;
    public long duration;
    public String audio_name;
    private long create_time;
    private String country;
    private String privince;
    private String city;

    /**
     * volume is outside data binding: newComment sets it to 0, and it is the last value in the
     * parcel.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    private float volume;

    /**
     * newComment has already set text to empty; this call replaces it and sends the text change
     * notification.
     */
    public static Comment newTextComment(String text, long vid) {
        Comment comment = newComment(vid);
        comment.setText(text);
        return comment;
    }

    /**
     * These fields are assigned directly, so no change notification fires; a non-empty audioUrl is
     * what makes getCommentType report an audio comment.
     */
    public static Comment newAudioComment(String audioUrl, String audioName, long audio_duration, long vid) {
        Comment comment = newComment(vid);
        comment.audio_url = audioUrl;
        comment.audio_name = audioName;
        comment.duration = audio_duration;
        return comment;
    }

    /**
     * Needs LoginStatusManager to return user info whose avatar and nickname holders are non-null;
     * only the uid holder is checked, and when it is null userInfo.uid keeps its default.
     * audio_url starts as an empty string, so a comment built here counts as text until
     * newAudioComment fills it.
     */
    private static Comment newComment(long vid) {
        Comment comment = new Comment();
        ObservableUserInfo observableUserInfo = LoginStatusManager.getInstance().getObservableUserInfo();
        UserInfo userInfo = new UserInfo();
        comment.user = userInfo;
        userInfo.avatar_thumb = observableUserInfo.getAvatarThumb().get();
        userInfo.nickname = observableUserInfo.getNickname().get();
        if (observableUserInfo.getUid() != null) {
            userInfo.uid = observableUserInfo.getUid().get();
        }
        comment.vid = vid;
        comment.like_count = 0;
        comment.like_status = 0;
        comment.setText("");
        comment.audio_url = "";
        comment.setDuration(0);
        comment.setVolume(0);
        comment.create_time = System.currentTimeMillis();
        return comment;
    }

    public Comment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later value is read from the wrong
     * bytes.
     */
    protected Comment(Parcel in) {
        uid = in.readString();
        user = in.readParcelable(UserInfo.class.getClassLoader());
        cid = in.readLong();
        text = in.readString();
        audio_url = in.readString();
        like_count = in.readInt();
        like_status = in.readInt();
        vid = in.readLong();
        duration = in.readLong();
        audio_name = in.readString();
        create_time = in.readLong();
        country = in.readString();
        privince = in.readString();
        city = in.readString();
        volume = in.readFloat();
    }

    @Bindable
    public UserInfo getUser() {
        return user;
    }

    public Comment setUser(UserInfo user) {
        this.user = user;
        // The id passed to notifyPropertyChanged must be the one data binding generated for the
        // matching @Bindable getter, or bound views will not refresh.
        notifyPropertyChanged(36);
        return this;
    }

    public Comment setCid(long cid) {
        this.cid = cid;
        notifyPropertyChanged(38);
        return this;
    }

    @Bindable
    public long getCid() {
        return cid;
    }

    public long getVid() {
        return vid;
    }

    @Bindable
    public String getText() {
        return text;
    }

    public Comment setText(String text) {
        this.text = text;
        notifyPropertyChanged(17);
        return this;
    }

    public String getAudioUrl() {
        return audio_url;
    }

    @Bindable
    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
        notifyPropertyChanged(5);
    }

    @Bindable
    public int getLikeStatus() {
        return like_status;
    }

    public void setLikeStatus(int likeStatus) {
        this.like_status = likeStatus;
        notifyPropertyChanged(14);
    }

    public long getCreateTime() {
        return create_time;
    }

    /**
     * Recomputed from create_time on every call rather than cached.
     */
    public String getCommentTime() {
        return DateUtil.formatRelativeTime(create_time);
    }

    @Bindable
    public long getDuration() {
        return duration;
    }

    public Comment setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    // 1: text comment, 2: audio comment
    public int getCommentType() {
        // TextUtils.isEmpty treats null and "" alike, so a comment with no audio_url at all also
        // counts as text (1).
        return TextUtils.isEmpty(audio_url) ? 1 : 2;
    }

    public String getCountry() {
        return this.country;
    }

    public String getPrivince() {
        return this.privince;
    }

    public Comment setCity(String city) {
        this.city = city;
        notifyPropertyChanged(4);
        return this;
    }

    @Bindable
    public String getCity() {
        return this.city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uid);
        parcel.writeParcelable(user, i);
        parcel.writeLong(cid);
        parcel.writeString(text);
        parcel.writeString(audio_url);
        parcel.writeInt(like_count);
        parcel.writeInt(like_status);
        parcel.writeLong(vid);
        parcel.writeLong(duration);
        parcel.writeString(audio_name);
        parcel.writeLong(create_time);
        parcel.writeString(country);
        parcel.writeString(privince);
        parcel.writeString(city);
        parcel.writeFloat(volume);
    }

    /**
     * Android looks this field up by name to rebuild Comment objects and arrays from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
