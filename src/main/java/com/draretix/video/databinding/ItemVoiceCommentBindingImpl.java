/*
 * Binds one voice comment row. It copies the comment author's avatar and nickname, the like count
 * with a liked or unliked icon and color, and a like click handler onto the row's views. Setters
 * and observable callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits, then refreshes only the view groups whose mask overlaps them. Bit 0x8 stands
 * for a full rebind and is part of every mask, so the constructor's invalidateAll fills every view
 * once.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.feed.comment.normal.VoiceCommentViewHolder;

public class ItemVoiceCommentBindingImpl extends ItemVoiceCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 4 of the bindings array is found by this view id instead of a binding tag, and it
        // becomes the comment content view passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_comment_content, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private ItemVoiceCommentBindingImpl.OnClickListenerImpl likeClickListener;

    public ItemVoiceCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: slot 0 is the root layout, slots 1 to 3 are the tagged
        // views, and slot 4 comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemVoiceCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable fields: local id 0 is the comment's user and local id 1
        // is the comment itself.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.draretix.video.widget.NormalVoiceCommentView) bindings[4]
            );
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nicknameText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The pending bits are replaced rather than added to, because 0x8 alone already falls
        // inside every mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Id 2 selects the view holder and id 33 the comment. Any other id changes nothing and
        // returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setViewHolder((com.draretix.video.feed.comment.normal.VoiceCommentViewHolder) variable);
        }
        else if (33 == variableId) {
            setComment((com.draretix.video.data.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewHolder(@Nullable com.draretix.video.feed.comment.normal.VoiceCommentViewHolder ViewHolder) {
        // The view holder is not observed, so only bit 0x4 is set, and the next pass refreshes
        // just the like click listener.
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable com.draretix.video.data.Comment Comment) {
        // Registering under local id 1 makes later property changes on this comment arrive in
        // onFieldChange with localFieldId 1.
        updateRegistration(1, Comment);
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change callback by the local id it was registered under; ids other than 0 and 1
        // report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfo((com.draretix.video.data.UserInfo) object, fieldId);
            case 1 :
                return onChangeComment((com.draretix.video.data.Comment) object, fieldId);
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
    private boolean onChangeComment(com.draretix.video.data.Comment Comment, int fieldId) {
        // Field id 0 sets the comment bit 0x2, which refreshes both the like block and the user
        // block. Field id 36 sets only the user bit 0x1, which re-reads comment.getUser() but
        // skips the like block guarded by 0xa. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so bits a setter adds while this pass
        // runs stay in mDirtyFlags for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoNickname = null;
        java.lang.String userInfoAvatarThumb = null;
        int commentColorComment = 0;
        com.draretix.video.feed.comment.normal.VoiceCommentViewHolder viewHolder = mViewHolder;
        com.draretix.video.data.Comment comment = mComment;
        android.graphics.drawable.Drawable likeDrawable = null;
        java.lang.String commentLikeCountText = null;
        com.draretix.video.data.UserInfo userInfo = null;
        ItemVoiceCommentBindingImpl.OnClickListenerImpl viewHolderOnLikeClick = null;



        // The listener is rebuilt only when bit 0x4 or 0x8 is set. One OnClickListenerImpl is kept
        // and retargeted, and with no holder the result is null. Example: after setComment alone
        // the bits are 0x2, and 0x2 & 0xc is 0. The value stays null, the final block is skipped,
        // and the old listener stays in place.
        viewHolderOnLikeClick = ((dirtyFlags & 0xcL) == 0 || viewHolder == null) ? null : ((likeClickListener == null) ? (likeClickListener = new ItemVoiceCommentBindingImpl.OnClickListenerImpl()) : likeClickListener).setViewHolder(viewHolder);

        // The user fields are re-read whenever the comment changes, because the user is taken from
        // the comment.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                // without a comment, like status and count stay 0
                int commentIsLiked = 0;
                int commentLikeCount = 0;

                if (comment != null) {
                    // read comment.likeStatus
                    commentIsLiked = comment.getLikeStatus();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                }


                // read comment.likeStatus > 0
                boolean commentHasLiked = false;
                // read comment.likeStatus > 0 ? @color/color_comment_liked : @color/color_comment_like
                boolean useLikedColor = false;
                // read comment.likeStatus > 0 ? @drawable/comment_icon_cool_highlight : @drawable/comment_icon_cool_normal
                boolean useHighlightDrawable = false;
                // read comment.likeCount as text
                java.lang.String commentLikeCountString = "";
                android.graphics.drawable.Drawable selectedLikeDrawable = null;
                int selectedLikeColor = 0;



                // Only a positive likeStatus counts as liked. Example: likeStatus 1 and likeCount
                // 12 give the highlight icon, the liked color and "12". A null comment keeps both
                // at 0 and gives the normal icon, the unliked color and "0".
                commentHasLiked = (commentIsLiked) > (0);
                if((dirtyFlags & 0xaL) != 0) {
                    if(commentHasLiked) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                useLikedColor = ((commentHasLiked) ? (true) : (false));
                useHighlightDrawable = ((commentHasLiked) ? (true) : (false));
                commentLikeCountString = (java.lang.Integer.toString(commentLikeCount));
                if (useHighlightDrawable) {
                    selectedLikeDrawable = getDrawableFromResource(nicknameText, R.drawable.comment_icon_cool_highlight);
                }
                else {
                    selectedLikeDrawable = getDrawableFromResource(nicknameText, R.drawable.comment_icon_cool_normal);
                }
                if (useLikedColor) {
                    selectedLikeColor = getColorFromResource(nicknameText, R.color.color_comment_liked);
                }
                else {
                    selectedLikeColor = getColorFromResource(nicknameText, R.color.color_comment_like);
                }
                commentColorComment = selectedLikeColor;
                likeDrawable = selectedLikeDrawable;
                commentLikeCountText = commentLikeCountString;
            }

            if (comment != null) {
                // read comment.user
                userInfo = comment.getUser();
            }

            // This runs on every pass under local id 0, so the user currently attached to the
            // comment drives onChangeUserInfo.
            updateRegistration(0, userInfo);


            if (userInfo != null) {
                // read comment.user.nickname
                userInfoNickname = userInfo.nickname;
                // read comment.user.avatar_thumb
                userInfoAvatarThumb = userInfo.avatar_thumb;
            }
        }
        // The avatar uses the thumbnail URL, and both strings stay null when the comment or its
        // user is missing.
        if ((dirtyFlags & 0xbL) != 0) {

            // The nickname goes into contentText here.
            com.draretix.video.common.ImageBindingAdapters.loadUserAvatar(this.avatarImage, userInfoAvatarThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, userInfoNickname);
        }
        // The like icon, count text and color all go to nicknameText.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.nicknameText, likeDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, commentLikeCountText);
            this.nicknameText.setTextColor(commentColorComment);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.nicknameText.setOnClickListener(viewHolderOnLikeClick);
        }


    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VoiceCommentViewHolder value;
        public OnClickListenerImpl setViewHolder(VoiceCommentViewHolder value) {
            // Returning null for a null holder lets the caller install the result directly as the
            // listener.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click together with the clicked view.
            this.value.onLikeClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): comment
        flag 2 (0x4L): viewHolder
        flag 3 (0x8L): all
    flag mapping end*/
}
