/*
 * Binds the voice panel for one comment: the avatar, nickname, like count with a liked or unliked
 * icon, comment time and three click targets. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits under the lock,
 * then refreshes only the view groups whose mask overlaps them. Clicks go through three fixed
 * listeners built in the constructor. Each one calls _internalCallbackOnClick with its source id,
 * and that method forwards to whatever view holder is current at click time.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class ItemVoicePanelBindingImpl extends ItemVoicePanelBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 7 of the bindings array is found by this id rather than by a binding tag, and it
        // becomes the progress layout.
        sViewsWithIds.put(R.id.view_voice_panel_progress, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener commentTextClickListener;
    @Nullable
    private final android.view.View.OnClickListener likeCountClickListener;
    @Nullable
    private final android.view.View.OnClickListener commentShareClickListener;

    public ItemVoicePanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots: 0 is the root, 1 to 6 are the tagged views, and 7 comes from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemVoicePanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable local fields: id 0 for the user read from the comment, and id 1
        // for the comment.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.draretix.video.widget.VoicePanelProgressLayout) bindings[7]
            );
        this.commentAvatarImage.setTag(null);
        this.commentShareImage.setTag(null);
        this.commentTextImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.likeCountText.setTag(null);
        this.nicknameText.setTag(null);
        this.viewTimeText.setTag(null);
        setRootTag(root);
        // listeners
        commentTextClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 3);
        likeCountClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        commentShareClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit 0x8 is set. It is the one bit the listener block
                // checks, so the listeners are attached on the first pass and after each
                // invalidateAll.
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
        boolean variableSet = true;
        // Id 22 selects the view holder and id 33 the comment. Other ids return false without
        // changing anything.
        if (22 == variableId) {
            setViewHolder((com.draretix.video.feed.voice.VoicePanelViewHolder) variable);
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
    public void setViewHolder(@Nullable com.draretix.video.feed.voice.VoicePanelViewHolder ViewHolder) {
        // No view reads mViewHolder during binding, because the click callbacks fetch it at click
        // time. Bit 0x4 appears in no mask, so this setter changes no view.
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable com.draretix.video.data.Comment Comment) {
        // Registering under local id 1 sends this comment's property changes to onChangeComment.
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
        // Field id 0 sets bit 0x2, which refreshes the like, time and user blocks. Field id 36
        // sets bit 0x1, which through mask 0xb re-reads only the user block. Any other field id
        // returns false.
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
        synchronized(this) {
            // The bits are copied and cleared together under the lock, so bits set during this
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoNickname = null;
        android.graphics.drawable.Drawable likeDrawable = null;
        java.lang.String commentCommentTime = null;
        com.draretix.video.feed.voice.VoicePanelViewHolder viewHolder = mViewHolder;
        com.draretix.video.data.Comment comment = mComment;
        java.lang.String commentLikeCountText = null;
        com.draretix.video.data.UserInfo userInfo = null;
        java.lang.String userInfoAvatarThumb = null;


        if ((dirtyFlags & 0xbL) != 0) {

            // Mask 0xa means the comment bit or a full rebind. The comment time is read here too,
            // so a change to the user alone leaves viewTimeText untouched.
            if ((dirtyFlags & 0xaL) != 0) {
                // without a comment, like status and count stay 0
                int commentIsLiked = 0;
                int commentLikeCount = 0;

                if (comment != null) {
                    // read comment.likeStatus
                    commentIsLiked = comment.getLikeStatus();
                    // read comment.commentTime
                    commentCommentTime = comment.getCommentTime();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                }


                // read comment.likeStatus > 0
                boolean commentHasLiked = false;
                // read comment.likeStatus > 0 ? @drawable/comment_icon_cool_highlight : @drawable/comment_icon_cool_normal
                boolean useHighlightDrawable = false;
                // read comment.likeCount as text
                java.lang.String commentLikeCountString = "";
                android.graphics.drawable.Drawable selectedLikeDrawable = null;



                // A positive likeStatus picks the highlight icon. Example: likeStatus 0 and
                // likeCount 5 give the normal icon and "5". A null comment gives the normal icon,
                // "0" and a null time.
                commentHasLiked = (commentIsLiked) > (0);
                if((dirtyFlags & 0xaL) != 0) {
                    if(commentHasLiked) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                useHighlightDrawable = ((commentHasLiked) ? (true) : (false));
                commentLikeCountString = (java.lang.Integer.toString(commentLikeCount));
                if (useHighlightDrawable) {
                    // Drawables are resolved through likeCountText, which also displays them.
                    selectedLikeDrawable = getDrawableFromResource(likeCountText, R.drawable.comment_icon_cool_highlight);
                }
                else {
                    selectedLikeDrawable = getDrawableFromResource(likeCountText, R.drawable.comment_icon_cool_normal);
                }
                likeDrawable = selectedLikeDrawable;
                commentLikeCountText = commentLikeCountString;
            }

            if (comment != null) {
                // read comment.user
                userInfo = comment.getUser();
            }

            // This runs again on every pass, so changes on the user now attached to the comment
            // reach onChangeUserInfo.
            updateRegistration(0, userInfo);


            if (userInfo != null) {
                // read comment.user.nickname
                userInfoNickname = userInfo.nickname;
                // read comment.user.avatar_thumb
                userInfoAvatarThumb = userInfo.avatar_thumb;
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The avatar is loaded from the thumbnail URL, and a missing user leaves both strings
            // null.
            com.draretix.video.common.ImageBindingAdapters.loadUserAvatar(this.commentAvatarImage, userInfoAvatarThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userInfoNickname);
        }
        // Listeners are attached only on a full rebind. They look up mViewHolder when clicked, so
        // a new view holder needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {

            this.commentShareImage.setOnClickListener(commentShareClickListener);
            this.commentTextImage.setOnClickListener(commentTextClickListener);
            this.likeCountText.setOnClickListener(likeCountClickListener);
        }
        // The icon, count and time update together whenever the comment bit or the full-rebind bit
        // is set.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.likeCountText, likeDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCountText, commentLikeCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewTimeText, commentCommentTime);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // viewHolder != null
        boolean viewHolderNotNull = false;

        // All three sources call the same onClick(view, false), and the clicked view tells them
        // apart. A click before a holder is set does nothing.
        switch(sourceId) {
            case 1: {
                com.draretix.video.feed.voice.VoicePanelViewHolder viewHolder = mViewHolder;

                viewHolderNotNull = (viewHolder) != (null);
                if (viewHolderNotNull) {
                    viewHolder.onClick(view , false);
                }
                break;
            }
            case 2: {
                com.draretix.video.feed.voice.VoicePanelViewHolder viewHolder = mViewHolder;

                viewHolderNotNull = (viewHolder) != (null);
                if (viewHolderNotNull) {
                    viewHolder.onClick(view , false);
                }
                break;
            }
            case 3: {
                com.draretix.video.feed.voice.VoicePanelViewHolder viewHolder = mViewHolder;

                viewHolderNotNull = (viewHolder) != (null);
                if (viewHolderNotNull) {
                    viewHolder.onClick(view , false);
                }
                break;
            }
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
