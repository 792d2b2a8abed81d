/*
 * Shows a comment's duration in the normal voice comment layout. setComment registers the comment
 * as the observable in slot 0, sets dirty bit 0x1 and requests a rebind, and a change notification
 * from the comment reaches onFieldChange and sets the same bit. executeBindings takes and clears
 * the flags, and when bit 0x1 or the invalidate-all bit 0x4 is set it formats the duration and
 * writes it to durationView. setVoiceView only stores its argument.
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
import com.draretix.video.widget.NormalVoiceCommentView;

public class ViewNormalVoiceCommentBindingImpl extends ViewNormalVoiceCommentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Kept here because the base class exposes no field for it, and it is mapping slot 1 while the
     * image view is slot 0.
     */
    @NonNull
    private final TextView durationView;
    private long mDirtyFlags = -1L;
    public ViewNormalVoiceCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewNormalVoiceCommentBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // localFieldCount 1 reserves the one observable slot that setComment registers the comment
        // in.
        super(bindingComponent, roots[0], 1
            , (ImageView) bindings[0]
            );
        this.imageView.setTag(null);
        this.durationView = (TextView) bindings[1];
        this.durationView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x5 mask used by executeBindings, so a full invalidation
                // recomputes the duration text even if no comment was ever set.
                mDirtyFlags = 0x4L;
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
        // The variable id picks the setter, and an unrecognised id returns false so the caller
        // learns that the variable does not belong to this layout.
        if (9 == variableId) {
            setVoiceView((NormalVoiceCommentView) variable);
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
    public void setVoiceView(@Nullable NormalVoiceCommentView voiceView) {
        // The dirty flags are left alone and no rebind is requested, so setting the voice view by
        // itself refreshes no view.
        this.voiceView = voiceView;
    }
    @Override
    public void setComment(@Nullable Comment comment) {
        // Moves the slot 0 listener from any previous comment to this one, and a null comment
        // leaves the slot with no listener.
        updateRegistration(0, comment);
        this.comment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that the comment property changed, then schedules the
        // rebind.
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
        // Only a notification with field id 0 marks the comment dirty. Any other id returns false,
        // which requests no rebind.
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
        long commentDurationLong0 = 0;
        java.lang.String commentDurationLongJavaLangStringDurationView = null;
        long commentGetDurationDurationView = 0;
        Comment comment = this.comment;
        boolean commentDurationLong1000 = false;

        // Runs on bit 0x1 or bit 0x4. The duration shown is the duration divided by 1000 with
        // truncation when it exceeds 1000, and 1 otherwise: 2500 shows 2, 1999 shows 1, 1000 shows
        // 1. The fixed suffix string is then appended.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null comment leaves the duration at 0, which takes the else branch and shows
                // 1.
                if (comment != null) {
                    // read comment.duration
                    commentDurationLong0 = comment.getDuration();
                }


                // read comment.duration > 1000
                commentDurationLong1000 = (commentDurationLong0) > (1000L);
            // The 0x10 and 0x8 bits record the chosen branch in the local copy only, and
            // mDirtyFlags is untouched.
            if((dirtyFlags & 0x5L) != 0) {
                if(commentDurationLong1000) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read comment.duration > 1000 ? comment.duration / 1000 : 1
                commentGetDurationDurationView = ((commentDurationLong1000) ? (commentDurationLong0 / 1000) : (1L));


                // read comment.duration > 1000 ? comment.duration / 1000 : 1 + "\u201c"
                commentDurationLongJavaLangStringDurationView = (commentGetDurationDurationView) + ("\u201c");
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The text view is written only on the 0x5 bits, so otherwise it keeps its previous
            // text.
            TextViewBindingAdapter.setText(this.durationView, commentDurationLongJavaLangStringDurationView);
        }
    }
}
