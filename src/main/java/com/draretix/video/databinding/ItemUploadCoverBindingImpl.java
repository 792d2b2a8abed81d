/*
 * Renders one upload cover from a FeedItem: the cover image from the video's cover_url, a duration
 * label from its duration, and two views whose visibility depends on the audit status.
 * setFeedItem() sets bit 0x1 and invalidateAll() sets 0x2. executeBindings() rebinds all four
 * views when either bit is present, since one mask covers everything. No observable is registered,
 * so changes inside a FeedItem show only after setFeedItem() or invalidateAll().
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Video;
import com.draretix.video.util.DateUtil;

/**
 * Dirty bits are 0x1 feed item and 0x2 full refresh. 0x4 and 0x8 are only set on the local copy in
 * executeBindings().
 */
public class ItemUploadCoverBindingImpl extends ItemUploadCoverBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The play icon is found by id and stored at index 5; the array size of 6 in the
        // constructor covers indices 0 to 5.
        sViewsWithIds.put(R.id.play, 5);
    }
    // views
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemUploadCoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUploadCoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout.setTag(null);
        // mboundView2 and mboundView4 have no public field. They are held here because
        // executeBindings() sets the second status view's visibility and the duration text.
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.auditStatusView.setTag(null);
        this.coverImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bit with 0x2, which the 0x3 mask in executeBindings() includes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the id that setFeedItem() passes to notifyPropertyChanged; any other id returns
        // false.
        if (15 == variableId) {
            setFeedItem((com.draretix.video.data.FeedItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFeedItem(@Nullable com.draretix.video.data.FeedItem FeedItem) {
        this.mFeedItem = FeedItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedItem feedItem = mFeedItem;

        String durationText = null;
        // Starts at 0, which is View.VISIBLE, and only changes to GONE below.
        int feedItemAuditStatusVisibility = 0;
        String feedItemVideoCoverUrl;

        if ((dirtyFlags & 0x3L) != 0) {
            Video feedItemVideo;
            int feedItemAuditStatus;
            // A null item or video binds as status 0, duration 0 and no cover URL, so both status
            // views end up hidden.
            if (feedItem != null) {
                // read feedItem.video
                feedItemVideo = feedItem.video;
                // read feedItem.auditStatus
                feedItemAuditStatus = feedItem.audit_status;
            } else {
                feedItemVideo = null;
                feedItemAuditStatus = 0;
            }
            int feedItemVideoDuration;
            if (feedItemVideo != null) {
                // read feedItem.video.duration
                feedItemVideoDuration = feedItemVideo.duration;
                // read feedItem.video.cover_url
                feedItemVideoCoverUrl = feedItemVideo.cover_url;
            } else {
                feedItemVideoCoverUrl = null;
                feedItemVideoDuration = 0;
            }

            // read feedItem.auditStatus == 2
            boolean feedItemAuditStatusPassed = feedItemAuditStatus == 2;
            if((dirtyFlags & 0x3L) != 0) {
                if(feedItemAuditStatusPassed) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // read DateUtil.formatDuration(feedItem.video.duration)
            durationText = DateUtil.formatDuration(feedItemVideoDuration);
            if (!feedItemAuditStatusPassed) {
                feedItemAuditStatusVisibility = View.GONE;
            }
        } else {
            feedItemVideoCoverUrl = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // mboundView2 and auditStatusView always get the same visibility.
            this.mboundView2.setVisibility(feedItemAuditStatusVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, durationText);
            this.auditStatusView.setVisibility(feedItemAuditStatusVisibility);
            // A null URL is passed to loadCover as it is.
            ImageBindingAdapters.loadCover(this.coverImage, feedItemVideoCoverUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so this never sets dirty bits.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
