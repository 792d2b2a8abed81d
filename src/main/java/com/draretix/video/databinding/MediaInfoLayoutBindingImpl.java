/*
 * Binds the media info layout: a user's large avatar, three count texts from the statistics
 * object, and one shared click handler for four views. Setters store a variable, set a bit in
 * mDirtyFlags and request a rebind. The user and statistics objects are also observed, so their
 * own changes set the same bits. executeBindings copies and clears the bits under the lock and
 * refreshes a view group only when its mask overlaps them. Bit 0x10 means a full rebind and
 * belongs to every mask used.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class MediaInfoLayoutBindingImpl extends MediaInfoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7 and 8 come from these ids rather than from binding tags: the animation view and
        // the comment icon.
        sViewsWithIds.put(R.id.animation_view, 7);
        sViewsWithIds.put(R.id.media_info_share_top_image, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.TextView statusText;
    // variables
    private MediaInfoLayoutBindingImpl.OnClickListenerImpl mediaInfoLayoutClickListener;

    public MediaInfoLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings fills 9 slots across all roots. Slot 0 is the FrameLayout root, 1 to 6 are
        // tagged views, and 7 and 8 come from sViewsWithIds; roots[0] becomes the binding root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    private MediaInfoLayoutBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // There are two observable local fields: id 0 for the user info and id 1 for the
        // statistics.
        super(bindingComponent, roots[0], 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[3];
        this.statusText.setTag(null);
        this.shareTopImage.setTag(null);
        this.likeCountText.setTag(null);
        this.container.setTag(null);
        this.actionLayout.setTag(null);
        this.shareCountText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set, and every mask in executeBindings contains it.
                mDirtyFlags = 0x10L;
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
        // Ids 14, 9, 23 and 6 select the position, media info layout, user info and statistics.
        // Unknown ids return false.
        if (14 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (9 == variableId) {
            setMediaInfoLayout((com.draretix.video.feed.menu.MediaInfoLayout) variable);
        }
        else if (23 == variableId) {
            setUserInfo((com.draretix.video.data.UserInfo) variable);
        }
        else if (6 == variableId) {
            setStatistics((com.draretix.video.data.Statistics) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    @Override
    public void setMediaInfoLayout(@Nullable com.draretix.video.feed.menu.MediaInfoLayout MediaInfoLayout) {
        this.mMediaInfoLayout = MediaInfoLayout;
        // The media info layout is not observed. Its bit 0x8 refreshes only the click listener
        // block under mask 0x18.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setUserInfo(@Nullable com.draretix.video.data.UserInfo UserInfo) {
        // This is registered as local field 0, so changes on this user reach onChangeUserInfo.
        updateRegistration(0, UserInfo);
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setStatistics(@Nullable com.draretix.video.data.Statistics Statistics) {
        // This is registered as local field 1, so changes on these statistics reach
        // onChangeStatistics.
        updateRegistration(1, Statistics);
        this.mStatistics = Statistics;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfo((com.draretix.video.data.UserInfo) object, fieldId);
            case 1 :
                return onChangeStatistics((com.draretix.video.data.Statistics) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(com.draretix.video.data.UserInfo UserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatistics(com.draretix.video.data.Statistics Statistics, int fieldId) {
        // Only field id 0 is handled. It sets bit 0x2, so all three count texts are rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits set during the pass stay in mDirtyFlags for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draretix.video.feed.menu.MediaInfoLayout mediaInfoLayout = mMediaInfoLayout;
        com.draretix.video.data.UserInfo userInfo = mUserInfo;
        MediaInfoLayoutBindingImpl.OnClickListenerImpl mediaInfoLayoutOnClick = null;
        java.lang.String userInfoAvatarLarger = null;
        com.draretix.video.data.Statistics statistics = mStatistics;
        java.lang.StringBuilder statisticsLikeCountText = null;
        java.lang.StringBuilder statisticsShareCountText = null;
        java.lang.StringBuilder statisticsCommentCountText = null;

        // Example: after setMediaInfoLayout alone the bits are 0x8, and 0x8 & 0x18 is nonzero, so
        // the listener is rebuilt. 0x8 & 0x11 and 0x8 & 0x12 are zero, so the avatar and counts
        // are left untouched.
        if ((dirtyFlags & 0x18L) != 0) {



                // One OnClickListenerImpl is reused and retargeted. When the layout is null the
                // value stays null, and the four views lose their click handler.
                if (mediaInfoLayout != null) {
                    // read mediaInfoLayout::onClick
                    mediaInfoLayoutOnClick = (((mediaInfoLayoutClickListener == null) ? (mediaInfoLayoutClickListener = new MediaInfoLayoutBindingImpl.OnClickListenerImpl()) : mediaInfoLayoutClickListener).setValue(mediaInfoLayout));
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {



                // Only the large avatar URL is read, and a null user leaves it null.
                if (userInfo != null) {
                    // read userInfo.avatar_larger
                    userInfoAvatarLarger = userInfo.avatar_larger;
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {


                // Each count getter returns a StringBuilder, which setText accepts as a
                // CharSequence. A null statistics object leaves all three texts null.
                if (statistics != null) {
                    // read statistics.shareCountText
                    statisticsShareCountText = statistics.getShareCountText();
                    // read statistics.commentCountText
                    statisticsCommentCountText = statistics.getCommentCountText();
                    // read statistics.likeCountText
                    statisticsLikeCountText = statistics.getLikeCountText();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // statusText shows the like count, and likeCountText shows the comment count.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statisticsLikeCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCountText, statisticsCommentCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareCountText, statisticsShareCountText);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // shareTopImage shows the user's large avatar and is also one of the click targets.
            com.draretix.video.common.ImageBindingAdapters.loadUserAvatarWhite(this.shareTopImage, userInfoAvatarLarger);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // All four views share one listener instance, so a single click handler on the media
            // info layout serves them all.
            this.shareTopImage.setOnClickListener(mediaInfoLayoutOnClick);
            this.likeCountText.setOnClickListener(mediaInfoLayoutOnClick);
            this.container.setOnClickListener(mediaInfoLayoutOnClick);
            this.actionLayout.setOnClickListener(mediaInfoLayoutOnClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.draretix.video.feed.menu.MediaInfoLayout value;
        public OnClickListenerImpl setValue(com.draretix.video.feed.menu.MediaInfoLayout value) {
            // Returns null for a null layout so the result can be installed directly as the
            // listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to the layout's onClick with whichever of the four views was tapped.
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): statistics
        flag 2 (0x4L): position
        flag 3 (0x8L): mediaInfoLayout
        flag 4 (0x10L): all
    flag mapping end*/
}
