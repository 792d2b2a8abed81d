/*
 * Represents one video entry in a feed, with its author, video, tag, counters, statuses, sample
 * comments and share data, and can travel between Android components as a Parcelable. update
 * copies the user-changeable fields from another copy into this one, and TransportData uses it to
 * apply pending changes. The int constants name values stored in follow_status, audit_status and
 * warn.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedItem extends Paging implements Parcelable {

    /**
     * Compared with this item's own follow_status, not with Tag.follow_status.
     */
    public static final int TAG_FOLLOWED = 1;
    public static final int TAG_UNFOLLOWED = 0;

    public static final int AUDIT_CHECKED = 1;
    public static final int AUDIT_UNCHECKED = 0;
    public static final int AUDIT_FAILED = 2;

    public static final int NEED_WARNING = 1;
    public static final int NO_NEED_WARNING = 0;

    public static final int TITLE_LOCATION_INVISIBLE = 0;

    private static final long serialVersionUID = 917434018265985621L;
    public UserInfo author;
    public Video video;
    public long create_time;
    public Tag tag;
    public Statistics statistics;
    public int like_status;
    public int follow_status;
    public int auto_subtitle;
    public List<Comment> hot_comment_list;
    public List<Comment> audio_comment_list;
    public String title;
    public int audit_status;
    public int deleted;
    public ShareInfo share_info;
    public int warn; // 0：不提醒，1：提醒
    public String audio_comment_cursor; // 评论游标

    /**
     * True only when follow_status is exactly 1; 0 and any other value count as not followed.
     */
    public boolean isTagFollowd() {
        return follow_status == TAG_FOLLOWED;
    }

    /**
     * Only audit_status 1 passes; both 0 (unchecked) and 2 (failed) return false.
     */
    public boolean isVideoAudit() {
        return audit_status == AUDIT_CHECKED;
    }

    public FeedItem() {

    }

    /**
     * Copies the four counters and the like, follow, audit and deleted flags from item into this
     * object and returns this. Author, video, title and the comment lists are left untouched. Both
     * objects must have non-null statistics, because the counters are written into this object's
     * existing Statistics instance rather than replacing it.
     */
    public FeedItem update(FeedItem item) {
        this.statistics.like_count = item.statistics.like_count;
        this.statistics.audio_count = item.statistics.audio_count;
        this.statistics.comment_count = item.statistics.comment_count;
        this.statistics.share_count = item.statistics.share_count;
        this.like_status = item.like_status;
        this.follow_status = item.follow_status;
        this.audit_status = item.audit_status;
        this.deleted = item.deleted;
        return this;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(author, i);
        parcel.writeParcelable(video, i);
        parcel.writeLong(create_time);
        parcel.writeParcelable(tag, i);
        parcel.writeParcelable(statistics, i);
        parcel.writeInt(like_status);
        parcel.writeInt(follow_status);
        // writeTypedList records a null list as such and createTypedArrayList then returns null,
        // so null comment lists stay null after the round trip.
        parcel.writeTypedList(hot_comment_list);
        parcel.writeTypedList(audio_comment_list);
        parcel.writeString(title);
        parcel.writeInt(audit_status);
        parcel.writeInt(deleted);
        parcel.writeParcelable(share_info, i);
        parcel.writeInt(warn);
        parcel.writeInt(auto_subtitle);
        parcel.writeString(audio_comment_cursor);
    }

    /**
     * Reads in writeToParcel's order, which is not the field declaration order: auto_subtitle
     * comes after warn in both methods.
     */
    protected FeedItem(Parcel in) {
        author = in.readParcelable(UserInfo.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        create_time = in.readLong();
        tag = in.readParcelable(Tag.class.getClassLoader());
        statistics = in.readParcelable(Statistics.class.getClassLoader());
        like_status = in.readInt();
        follow_status = in.readInt();
        hot_comment_list = in.createTypedArrayList(Comment.CREATOR);
        audio_comment_list = in.createTypedArrayList(Comment.CREATOR);
        title = in.readString();
        audit_status = in.readInt();
        deleted = in.readInt();
        share_info = in.readParcelable(ShareInfo.class.getClassLoader());
        warn = in.readInt();
        auto_subtitle = in.readInt();
        audio_comment_cursor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
