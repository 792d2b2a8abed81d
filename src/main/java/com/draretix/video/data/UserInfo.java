/*
 * Holds one user's profile and carries it across an Android Parcel. writeToParcel writes the
 * sixteen fields in a fixed sequence, and the protected Parcel constructor reads them back in that
 * same sequence. A Parcel stores no field names, so that shared order is the only link between
 * writer and reader. CREATOR is what the platform calls to rebuild one instance or to allocate an
 * array.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

public class UserInfo extends BaseObservable implements Parcelable {

    public long uid;
    public String nickname;
    public String avatar_larger;
    public String avatar_medium;
    public String avatar_thumb;
    public int gender;
    public String birthday;
    public String city_name;
    public int upload_count;
    public int like_count;
    public int comment_count;
    public long create_time;
    public String province;
    public String city;
    public String district;
    public String job;

    /**
     * Strings stay null here; Parcel writes and reads back null strings, so an empty instance
     * still round-trips.
     */
    public UserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs its write and its read at the same position in both methods; otherwise
     * every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar_larger);
        dest.writeString(this.avatar_medium);
        dest.writeString(this.avatar_thumb);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.city_name);
        dest.writeInt(this.upload_count);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeLong(this.create_time);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.job);
    }

    protected UserInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.avatar_larger = in.readString();
        this.avatar_medium = in.readString();
        this.avatar_thumb = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.city_name = in.readString();
        this.upload_count = in.readInt();
        this.like_count = in.readInt();
        this.comment_count = in.readInt();
        this.create_time = in.readLong();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.job = in.readString();
    }

    /**
     * Parcel finds this by the name CREATOR, so it has to stay public, static and final.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
