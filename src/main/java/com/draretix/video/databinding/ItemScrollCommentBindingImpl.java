/*
 * Binds one scrolling audio comment row. It reads a Comment and its UserInfo, then writes the
 * avatar, a location line, and a like count with a matching icon and color, and it routes taps on
 * the like text to a view holder. Setters and observed-field callbacks only OR bits into
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and updates
 * only the views whose inputs changed. Bit 0x1 tracks the user, 0x2 the comment, 0x4 the view
 * holder, 0x8 the city, 0x10 the cid and 0x20 a full refresh.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.R;
import com.draretix.video.data.Comment;

public class ItemScrollCommentBindingImpl extends ItemScrollCommentBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no expressions to slots 4 to 7 of the bindings array;
        // slot 0 is the root and slots 1 to 3 are the bound views, as the private constructor's
        // casts show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.civ_feed_audio_comment_icon_root, 4);
        sViewsWithIds.put(R.id.view_feed_audio_comment_content, 5);
        sViewsWithIds.put(R.id.view_red_dot, 6);
        sViewsWithIds.put(R.id.view_feed_audio_overlay, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mLikeClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-refresh bit 0x20.
     */
    private long mDirtyFlags = -1L;

    public ItemScrollCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, one more than the highest index, 7, used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemScrollCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the comment's UserInfo and slot
        // 1 for the Comment itself.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.draretix.video.widget.ScrollVoiceCommentView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            );
        // Clears the tags these views carried in the layout for lookup, now that each one has been
        // placed in its field.
        this.avatar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // A single listener instance is created here with this binding and source id 1, and
        // executeBindings attaches it only on a full refresh.
        mLikeClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 is part of every mask executeBindings
                // tests, so other pending bits would add nothing.
                mDirtyFlags = 0x20L;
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
        // Ids 2 and 33 select the view holder and the comment; any other id leaves state untouched
        // and returns false.
        if (2 == variableId) {
            setViewHolder((com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder) variable);
        }
        else if (33 == variableId) {
            setComment((Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewHolder(@Nullable com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder ViewHolder) {
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, so a new view holder changes no view; the
            // click callback reads mViewHolder at tap time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable Comment comment) {
        // Registers the comment as observed slot 1 before storing it, so later property changes on
        // it reach onChangeComment through onFieldChange.
        updateRegistration(1, comment);
        this.mComment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 for the UserInfo registered in executeBindings
        // and 1 for the Comment registered in setComment; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.draretix.video.data.UserInfo) object, fieldId);
            case 1 :
                return onChangeComment((com.draretix.video.data.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(com.draretix.video.data.UserInfo User, int fieldId) {
        // Field id 0 on the user marks the avatar dirty; every other field id is ignored and
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeComment(com.draretix.video.data.Comment Comment, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole comment dirty, while the property ids below mark only the
            // part that reads them, so a city change redraws just the location text.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // user
            case 36: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // city
            case 4: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // cid
            case 38: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder viewHolder = mViewHolder;
        com.draretix.video.data.Comment comment = mComment;
        java.lang.String userAvatarThumb = null;
        boolean commentCityLengthGreaterThan4 = false;
        boolean commentCityNotEmpty = false;
        android.graphics.drawable.Drawable likeDrawable = null;
        java.lang.String likeCountText = null;
        int likeColor = 0;
        int primaryTextVisibility = 0;
        java.lang.String commentCity = null;
        java.lang.String shortCommentCity = null;
        java.lang.String primaryTextValue = null;

        // 0x3b covers every input bit except the view holder's 0x4; the nested checks then compute
        // only the values whose own bits are set.
        if ((dirtyFlags & 0x3bL) != 0) {
            // Example: likeStatus 1 and likeCount 12 give the text "12" with the liked color and
            // icon; a null comment gives "0" with the normal color and icon.
            if ((dirtyFlags & 0x22L) != 0) {
                int commentLikeStatus = 0;
                int commentLikeCount = 0;
                if (comment != null) {
                    // read comment.likeStatus
                    commentLikeStatus = comment.getLikeStatus();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                }

                // read comment.likeStatus > 0
                boolean commentLikeStatusGreaterThan0 = (commentLikeStatus) > (0);
                // read String.valueOf(comment.likeCount)
                likeCountText = java.lang.String.valueOf(commentLikeCount);
                // Bits from 0x40 upward only record which branch was taken; of them, only 0x80 and
                // 0x200 are read again below.
                if(commentLikeStatusGreaterThan0) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                likeColor = ((commentLikeStatusGreaterThan0) ? (getColorFromResource(secondaryText, R.color.scroll_audio_comment_liked_number)) : (getColorFromResource(secondaryText, R.color.scroll_audio_comment_like_number)));
                likeDrawable = ((commentLikeStatusGreaterThan0) ? (getDrawableFromResource(secondaryText, R.drawable.scroll_audio_comment_icon_liked)) : (getDrawableFromResource(secondaryText, R.drawable.scroll_audio_comment_icon_normal)));
            }
            // A cid above 0 shows the location text (0 is View.VISIBLE); otherwise the text is
            // removed from layout (8 is View.GONE). A null comment counts as cid 0.
            if ((dirtyFlags & 0x32L) != 0) {
                // read comment.cid > 0
                boolean commentCidGreaterThan0 = (comment != null ? comment.getCid() : 0L) > 0L;
                if(commentCidGreaterThan0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                // read comment.cid > 0 ? (0) : (8)
                primaryTextVisibility = ((commentCidGreaterThan0) ? (0) : (8));
            }
            // Runs on a user or comment change, so the avatar follows a replaced user as well as a
            // new comment.
            if ((dirtyFlags & 0x23L) != 0) {
                com.draretix.video.data.UserInfo user = null;
                if (comment != null) {
                    // read comment.user
                    user = comment.getUser();
                }
                // Points observed slot 0 at the comment's current user, so changes on that user
                // object reach onChangeUser.
                updateRegistration(0, user);
                if (user != null) {
                    // read comment.user.avatar_thumb
                    userAvatarThumb = user.avatar_thumb;
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (comment != null) {
                    // read comment.city
                    commentCity = comment.getCity();
                }

                // read !TextUtils.isEmpty(comment.city)
                commentCityNotEmpty = !android.text.TextUtils.isEmpty(commentCity);
                // Only a non-empty city sets 0x200, which alone enables the length check and
                // shortening below.
                if(commentCityNotEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
                if (comment != null) {
                    // read comment.city
                    commentCity = comment.getCity();
                }

                // read (comment.city.length()) > (4)
                commentCityLengthGreaterThan4 = (commentCity != null ? commentCity.length() : 0) > (4);
            if(commentCityLengthGreaterThan4) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                // read (comment.city.substring(0, 4)) + (...)
                shortCommentCity = (commentCity != null ? commentCity.substring(0, 4) : null) + ("...");
        }
        // Without 0x200 the city is empty or was not recomputed, so commentCity is nulled;
        // primaryTextValue then takes the default address string whenever commentCityNotEmpty is
        // false.
        if ((dirtyFlags & 0x200L) != 0) {
                if (commentCityLengthGreaterThan4) {
                    commentCity = shortCommentCity;
                }
        }
        else {
                commentCity = null;
        }
        if ((dirtyFlags & 0x2aL) != 0) {
                // read !TextUtils.isEmpty(comment.city) ? (comment.city.length()) > (4) ? (comment.city.substring(0, 4)) + (...) : (comment.city) : @string/default_comment_address
                primaryTextValue = ((!commentCityNotEmpty) ? (primaryText.getResources().getString(R.string.default_comment_address)) : (commentCity));
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // Receives a null thumb when there is no comment or no user.
            com.draretix.video.common.ImageBindingAdapters.loadUserAvatar(this.avatar, userAvatarThumb);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, primaryTextValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.primaryText.setVisibility(primaryTextVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.secondaryText, likeDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, likeCountText);
            this.secondaryText.setTextColor(likeColor);
        }
        // Only a full refresh attaches the listener; it never needs replacing, because the view
        // holder is looked up on each click.
        if ((dirtyFlags & 0x20L) != 0) {
            this.secondaryText.setOnClickListener(mLikeClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder viewHolder = mViewHolder;

        // Taps that arrive before any view holder is set are dropped.
        boolean viewHolderNotNull = (viewHolder) != (null);
        if (viewHolderNotNull) {

            viewHolder.onActionClick(view);
        }
    }
}
