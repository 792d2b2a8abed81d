/*
 * Share link, title, description and wx_share_url attached to a feed item, parcelable so it can
 * travel inside FeedItem.
 */
package com.draretix.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {
    public String share_url;
    public String title;
    public String description;
    public String wx_share_url;

    public ShareInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private Parcel constructor, which only CREATOR calls.
        dest.writeString(share_url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(wx_share_url);
    }

    private ShareInfo(Parcel in) {
        share_url = in.readString();
        title = in.readString();
        description = in.readString();
        wx_share_url = in.readString();
    }

    /**
     * Android finds this field by name when FeedItem reads share_info with readParcelable.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
