/*
 * Shows a comment's duration in the scroll voice comment layout. setComment registers the comment
 * as the observable in slot 0, sets dirty bit 0x1 and requests a rebind, and field notifications
 * from that comment set the same bit through onFieldChange. executeBindings takes and clears the
 * flags, and when bit 0x1 or the invalidate-all bit 0x2 is set it formats the duration and writes
 * it to durationView. The other three views are only captured for callers.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.data.Comment;
import com.draretix.video.widget.AudioDancerView;
import com.draretix.video.widget.ScrollAudioCommentBackgroundView;

public class ViewScrollVoiceCommentBindingImpl extends ViewScrollVoiceCommentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Kept here because the base class has no field for it, and it is mapping slot 3.
     */
    @NonNull
    private final TextView durationView;
    private long mDirtyFlags = -1L;
    public ViewScrollVoiceCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Slot count 4 covers the background view in slot 0, the image view in slot 1, the dancer
        // view in slot 2 and the duration text in slot 3.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private ViewScrollVoiceCommentBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot used for the comment.
        super(bindingComponent, roots[0], 1
            , (AudioDancerView) bindings[2]
            , (ImageView) bindings[1]
            , (ScrollAudioCommentBackgroundView) bindings[0]
            );
        this.dancerView.setTag(null);
        this.imageView.setTag(null);
        this.durationView = (TextView) bindings[3];
        this.durationView.setTag(null);
        this.backgroundView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and it sits inside the 0x3 mask, so a full
                // invalidation rebuilds the duration text even with no comment set.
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
        // Only the comment variable is accepted, and any other id returns false so the caller
        // knows the variable is not part of this layout.
        if (33 == variableId) {
            setComment((Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setComment(@Nullable Comment comment) {
        // Moves the slot 0 listener to the new comment, and a null argument leaves the slot with
        // no listener.
        updateRegistration(0, comment);
        this.comment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own listeners of the property change before the rebind is
        // scheduled.
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(Comment Comment, int fieldId) {
        // A notification with field id 0 marks the comment dirty and returns true to request a
        // rebind. Other ids return false and cause nothing.
        if (fieldId == 0) {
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
        Comment comment = this.comment;
        long commentDurationLong0 = 0;
        boolean commentDurationLong1000 = false;
        long commentGetDurationDurationView1 = 0;
        java.lang.String commentDurationLongJavaLangStringDurationView = null;

        // Runs on bit 0x1 or bit 0x2. When the duration exceeds 1000 it is divided by 1000 with
        // truncation, otherwise 1 is used: 3400 shows 3, 1500 shows 1, 800 shows 1. The fixed
        // suffix string is then appended.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment the duration stays 0, so the text falls back to 1 plus the
                // suffix.
                if (comment != null) {
                    // read comment.duration
                    commentDurationLong0 = comment.getDuration();
                }


                // read comment.duration > 1000
                commentDurationLong1000 = (commentDurationLong0) > (1000L);
            // Bits 0x8 and 0x4 mark the chosen branch in the local copy only, and mDirtyFlags is
            // unchanged.
            if((dirtyFlags & 0x3L) != 0) {
                if(commentDurationLong1000) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read comment.duration > 1000 ? comment.duration / 1000 : 1
                commentGetDurationDurationView1 = ((commentDurationLong1000) ? (commentDurationLong0 / 1000) : (1L));


                // read comment.duration > 1000 ? comment.duration / 1000 : 1 + "\u2019\u2019"
                commentDurationLongJavaLangStringDurationView = (commentGetDurationDurationView1) + ("\u2019\u2019");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Skipped unless a 0x3 bit was set, so an unrelated rebind leaves the existing text in
            // place.
            TextViewBindingAdapter.setText(this.durationView, commentDurationLongJavaLangStringDurationView);
        }
    }
}
