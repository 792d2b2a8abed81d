/*
 * Binds a text-comment row: the avatar and nickname come from the comment's user; the like icon,
 * color, count and text come from the comment; a like click goes to the view holder. Two
 * observables are registered. Slot 1 is the comment itself. Slot 0 is its user, registered again
 * on each pass that reads the user. Property changes on either set dirty bits through
 * onFieldChange(). executeBindings() groups views by mask, so a user change refreshes only the
 * avatar and nickname, while a comment change refreshes everything it drives.
 */
package com.draretix.video.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.data.Comment;
import com.draretix.video.data.UserInfo;
import com.draretix.video.feed.comment.normal.TextCommentViewHolder;
import com.draretix.video.util.DigitalUtils;

/**
 * Dirty bits are 0x1 comment user, 0x2 comment, 0x4 view holder and 0x8 full refresh. Bits 0x10 to
 * 0x80 are only set on the local copy in executeBindings().
 */
public class ItemTextCommentBindingImpl extends ItemTextCommentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all five come from indices 0 to 4 of the bindings array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewHolderLikeClickListener;

    public ItemTextCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTextCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for the comment's user and slot 1 for the
        // comment.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.avatarImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.likeButton.setTag(null);
        this.nicknameText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits with 0x8, which is in all three masks used by executeBindings().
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
        if (2 == variableId) {
            setViewHolder((com.draretix.video.feed.comment.normal.TextCommentViewHolder) variable);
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
    public void setViewHolder(@Nullable com.draretix.video.feed.comment.normal.TextCommentViewHolder ViewHolder) {
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable com.draretix.video.data.Comment Comment) {
        // Registers the new comment in slot 1, so its later property changes reach
        // onChangeComment().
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
                // localFieldId is the slot given to updateRegistration: 0 is the user and 1 is the
                // comment.
                return onChangeCommentUser((com.draretix.video.data.UserInfo) object, fieldId);
            case 1 :
                return onChangeComment((com.draretix.video.data.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentUser(com.draretix.video.data.UserInfo CommentUser, int fieldId) {
        // Id 0 marks the user bit, which refreshes the avatar and nickname on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeComment(com.draretix.video.data.Comment Comment, int fieldId) {
        // Field id 0 marks the whole comment dirty. Id 36 sets only the user bit, so the user is
        // read and registered again on the next pass. Other ids return false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextCommentViewHolder viewHolder = mViewHolder;
        Comment comment = mComment;
        OnClickListenerImpl viewHolderLikeClickListener;
        // 0xc is view holder or full refresh. The same OnClickListenerImpl is reused across passes
        // and only its target changes; with no holder, the listener is null and the click handler
        // is cleared.
        if ((dirtyFlags & 0xcL) != 0 && viewHolder != null) {
            // reuse the cached listener and point it at the current view holder
            OnClickListenerImpl listener;
            if (mViewHolderLikeClickListener == null) {
                listener = new OnClickListenerImpl();
                mViewHolderLikeClickListener = listener;
            } else {
                listener = mViewHolderLikeClickListener;
            }
            viewHolderLikeClickListener = listener.setValue(viewHolder);
        } else {
            viewHolderLikeClickListener = null;
        }
        Drawable likeDrawable;
        String commentUserNickname;
        String commentUserAvatarThumb;
        int likeTextColor;
        String commentText;
        StringBuilder commentLikeCountText;
        // 0xb covers user, comment and full refresh. The inner 0xa check skips the like and text
        // reads when only the user changed.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                int commentLikeStatus;
                int commentLikeCount;
                if (comment != null) {
                    // read comment.likeStatus
                    commentLikeStatus = comment.getLikeStatus();
                    // read comment.text
                    commentText = comment.getText();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                } else {
                    // A null comment binds as status 0 and count 0, giving the normal icon, the
                    // normal color and whatever formatCount(0) returns.
                    commentLikeStatus = 0;
                    commentText = null;
                    commentLikeCount = 0;
                }
                // read comment.likeStatus > 0
                boolean commentLikeStatusGt0 = (commentLikeStatus) > (0);
                commentLikeCountText = DigitalUtils.formatCount(commentLikeCount);
                if((dirtyFlags & 0xaL) != 0) {
                    if(commentLikeStatusGt0) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                likeDrawable = commentLikeStatusGt0 ? getDrawableFromResource(this.likeButton, R.drawable.comment_icon_cool_highlight)
                        : getDrawableFromResource(this.likeButton, R.drawable.comment_icon_cool_normal);
                likeTextColor = commentLikeStatusGt0 ? getColorFromResource(this.likeButton, R.color.color_comment_liked)
                        : getColorFromResource(this.likeButton, R.color.color_comment_like);
            } else {
                likeDrawable = null;
                likeTextColor = 0;
                commentText = null;
                commentLikeCountText = null;
            }
            UserInfo commentUser;
            if (comment != null) {
                // read comment.user
                commentUser = comment.getUser();
            } else {
                commentUser = null;
            }
            // Registering again on every 0xb pass moves observation to the comment's current user,
            // or to none when the user is null.
            updateRegistration(0, commentUser);
            if (commentUser != null) {
                commentUserNickname = commentUser.nickname;
                commentUserAvatarThumb = commentUser.avatar_thumb;
            } else {
                commentUserAvatarThumb = null;
                commentUserNickname = null;
            }
        } else {
            commentUserAvatarThumb = null;
            likeDrawable = null;
            commentLikeCountText = null;
            commentUserNickname = null;
            likeTextColor = 0;
            commentText = null;
        }
        // The avatar and nickname are set again even when only the comment changed, since the
        // comment may now point to a different user.
        if ((dirtyFlags & 0xbL) != 0) {
            ImageBindingAdapters.loadUserAvatar(this.avatarImage, commentUserAvatarThumb);
            TextViewBindingAdapter.setText(this.nicknameText, commentUserNickname);
        }
        // Skipped when only the user bit is set, so a user change leaves the like state and text
        // as they are.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.likeButton, likeDrawable);
            TextViewBindingAdapter.setText(this.likeButton, commentLikeCountText);
            this.likeButton.setTextColor(likeTextColor);
            TextViewBindingAdapter.setText(this.contentText, commentText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The listener is applied again only on holder or full-refresh passes.
            this.likeButton.setOnClickListener(viewHolderLikeClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TextCommentViewHolder value;
        /**
         * Returns this for a non-null holder and null otherwise, so the result can go straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(TextCommentViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view){
            // In this class, value is only assigned from executeBindings() with a non-null view holder.
            this.value.onLikeClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
