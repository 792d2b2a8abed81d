/*
 * Mirrors a UserInfo as data-binding ObservableFields so that views bound to it refresh when
 * values change. setUserInfo copies every field in through the setters, and toUserInfo copies them
 * back out through the getters, so a round trip returns defaults where values were missing. When a
 * field is null, and for some fields also when it is empty, its getter writes a default into the
 * field. A read can therefore notify observers. String setters skip the set when the value is
 * already equal.
 */
package com.draretix.video.login.bean;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.draretix.video.R;
import com.draretix.video.data.UserInfo;
import com.draretix.video.util.Utils;

public class ObservableUserInfo {
    private ObservableField<Long> uid = new ObservableField<>();
    private ObservableField<String> nickname = new ObservableField<>();
    private ObservableField<String> avatarLarger = new ObservableField<>();
    private ObservableField<String> avatarMedium = new ObservableField<>();
    private ObservableField<String> avatarThumb = new ObservableField<>();

    private ObservableField<Integer> gender = new ObservableField<>();
    private ObservableField<String> birthday = new ObservableField<>();
    private ObservableField<String> cityName = new ObservableField<>();
    private ObservableField<Integer> createTime = new ObservableField<>();
    private ObservableField<Integer> likeCount = new ObservableField<>();
    private ObservableField<Integer> uploadCount = new ObservableField<>();
    private ObservableField<Long> commentCount = new ObservableField<>();
    private ObservableField<String> province = new ObservableField<>();
    private ObservableField<String> city = new ObservableField<>();
    private ObservableField<String> job = new ObservableField<>();

    /**
     * userInfo must not be null, because each of its fields is read directly.
     */
    public void setUserInfo(UserInfo userInfo) {
        setNickname(userInfo.nickname);
        setUid(userInfo.uid);

        setUploadCount(userInfo.upload_count);
        setLikeCount(userInfo.like_count);
        setCommentCount(userInfo.comment_count);

        setAvatarLarger(userInfo.avatar_larger);
        setAvatarMedium(userInfo.avatar_medium);
        setAvatarThumb(userInfo.avatar_thumb);

        setGender(userInfo.gender);
        setBirthday(userInfo.birthday);
        setCityName(userInfo.city_name);
        setCreateTime(userInfo.create_time);

        setProvince(userInfo.province);
        setCity(userInfo.city);
        setJob(userInfo.job);
    }

    /**
     * Reads through the getters rather than the raw fields, so fields that were never set come out
     * as their defaults: a blank nickname returns as the default nickname string, and an unset
     * gender returns as 0.
     */
    public UserInfo toUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.uid = getUid().get();
        userInfo.nickname = getNickname().get();

        userInfo.like_count = getLikeCount().get();
        userInfo.upload_count = getUploadCount().get();
        userInfo.comment_count = getCommentCount().get();

        userInfo.avatar_larger = getAvatarLarger().get();
        userInfo.avatar_medium = getAvatarMedium().get();
        userInfo.avatar_thumb = getAvatarThumb().get();

        userInfo.gender = getGender().get();
        userInfo.birthday = getBirthday().get();
        userInfo.city_name = getCityName().get();
        userInfo.create_time = getCreateTime().get();

        userInfo.province = getProvince().get();
        userInfo.city = getCity().get();
        userInfo.job = getJob().get();

        return userInfo;
    }

    /**
     * An unset uid reads as 0, which LoginStatusManager.isCurrentUser treats as matching no user.
     */
    public ObservableField<Long> getUid() {
        if (uid.get() == null) {
            uid.set(0L);
        }
        return uid;
    }

    public void setUid(long uid) {
        this.uid.set(uid);
    }

    /**
     * Both null and empty count as missing here. After setNickname(""), the next read stores and
     * returns the default nickname resource, and toUserInfo then passes that value on.
     */
    public ObservableField<String> getNickname() {
        if (TextUtils.isEmpty(nickname.get())) {
            nickname.set(Utils.getString(R.string.nav_left_user_nickname_default));
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        // ObservableField.set only checks reference identity, so this content comparison keeps an
        // equal but distinct string from notifying bound views again. The other string setters use
        // the same guard.
        if (!TextUtils.equals(this.nickname.get(), nickname)) {
            this.nickname.set(nickname);
        }
    }

    public ObservableField<String> getAvatarLarger() {
        // This getter checks for empty, while the thumb getter checks only for null. Either way,
        // an unset avatar reads as the empty string rather than null.
        if (TextUtils.isEmpty(avatarLarger.get())) {
            avatarLarger.set("");
        }
        return avatarLarger;
    }

    public void setAvatarLarger(String avatarLarger) {
        if (!TextUtils.equals(this.avatarLarger.get(), avatarLarger)) {
            this.avatarLarger.set(avatarLarger);
        }
    }

    public ObservableField<String> getAvatarMedium() {
        if (TextUtils.isEmpty(avatarMedium.get())) {
            avatarMedium.set("");
        }
        return avatarMedium;
    }

    public void setAvatarMedium(String avatarMedium) {
        if (!TextUtils.equals(this.avatarMedium.get(), avatarMedium)) {
            this.avatarMedium.set(avatarMedium);
        }
    }

    public ObservableField<String> getAvatarThumb() {
        if (avatarThumb.get() == null) {
            avatarThumb.set("");
        }
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        if (!TextUtils.equals(this.avatarThumb.get(), avatarThumb)) {
            this.avatarThumb.set(avatarThumb);
        }
    }

    public ObservableField<Integer> getGender() {
        if (gender.get() == null) {
            gender.set(0);
        }
        return gender;
    }

    public void setGender(int gender) {
        // The null check comes first because comparing a null Integer with the int parameter would
        // unbox it and throw a NullPointerException.
        if (this.gender.get() == null || this.gender.get() != gender) {
            this.gender.set(gender);
        }
    }

    public ObservableField<String> getBirthday() {
        // An empty birthday is replaced by 1980-01-01 on read, so a user with no birthday is shown
        // with that date, and toUserInfo passes it on.
        if (TextUtils.isEmpty(birthday.get())) {
            birthday.set("1980-01-01");
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        if (!TextUtils.equals(this.birthday.get(), birthday)) {
            this.birthday.set(birthday);
        }
    }

    public ObservableField<String> getCityName() {
        if (cityName.get() == null) {
            cityName.set("");
        }
        return cityName;
    }

    public void setCityName(String cityName) {
        if (!TextUtils.equals(this.cityName.get(), cityName)) {
            this.cityName.set(cityName);
        }
    }

    public ObservableField<Integer> getUploadCount() {
        if (createTime.get() == null) {
            createTime.set(0);
        }
        return createTime;
    }

    public void setUploadCount(int createTime) {
        this.createTime.set(createTime);
    }

    public ObservableField<Integer> getLikeCount() {
        if (likeCount.get() == null) {
            likeCount.set(0);
        }
        return likeCount;
    }

    /**
     * Numeric setters without a guard always call set. Equal counts outside the small Integer
     * cache, such as 1000, box to distinct objects and still notify.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount.set(likeCount);
    }

    public ObservableField<Integer> getCommentCount() {
        if (uploadCount.get() == null) {
            uploadCount.set(0);
        }
        return uploadCount;
    }

    public void setCommentCount(int uploadCount) {
        this.uploadCount.set(uploadCount);
    }

    public ObservableField<Long> getCreateTime() {
        if (commentCount.get() == null) {
            commentCount.set(0L);
        }
        return commentCount;
    }

    public void setCreateTime(long commentCount) {
        if (this.commentCount.get() == null || this.commentCount.get() != commentCount) {
            this.commentCount.set(commentCount);
        }
    }

    public ObservableField<String> getProvince() {
        if (province.get() == null) {
            province.set("");
        }
        return province;
    }

    /**
     * Province, city and job follow the same pattern as cityName: a null value reads as empty, and
     * the setter is guarded by an equality check.
     */
    public void setProvince(String province) {
        if (!TextUtils.equals(this.province.get(), province)) {
            this.province.set(province);
        }
    }

    public ObservableField<String> getCity() {
        if (city.get() == null) {
            city.set("");
        }
        return city;
    }

    public void setCity(String city) {
        if (!TextUtils.equals(this.city.get(), city)) {
            this.city.set(city);
        }
    }

    public ObservableField<String> getJob() {
        if (job.get() == null) {
            job.set("");
        }
        return job;
    }

    public void setJob(String job) {
        if (!TextUtils.equals(this.job.get(), job)) {
            this.job.set(job);
        }
    }
}
