/*
 * Binds a Comment to a layout with an image view and a text view that shows the comment's duration
 * in whole seconds followed by a fixed suffix character. Passing a comment to setComment or
 * setVariable registers it as observed field 0, sets dirty bit 0x1 and requests a rebind. A
 * whole-object change on that comment sets the same bit through onFieldChange. executeBindings
 * then takes the flags and, when bit 0x1 or the full-rebind bit 0x2 is set, recomputes the text
 * and writes it.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ViewVoiceChatBindingImpl extends ViewVoiceChatBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no views mapped by id,
     * so mapBindings fills the two slots from tagged views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public ViewVoiceChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 2 is the size of the bindings array: the private constructor casts slot 0 to the
        // image view and slot 1 to the text view.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewVoiceChatBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The local field count of 1 matches the single observed slot, index 0, which holds the
        // comment.
        super(bindingComponent, root[0]
            , 1
            , (android.widget.ImageView) bindings[0]
            );
        this.imageView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, and this call replaces
        // that with the full-rebind bit 0x2 so the first pass writes the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 33 is the only variable this binding accepts; any other id changes nothing and
        // returns false.
        if (33 == variableId) {
            setComment((com.draretix.video.data.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.draretix.video.data.Comment Comment) {
        // Moves observed slot 0 from the previous comment to this one, so later changes on it
        // reach onFieldChange; a null comment only removes the old registration.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((com.draretix.video.data.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(com.draretix.video.data.Comment Comment, int fieldId) {
        // Only field id 0, the whole-object change, marks the comment dirty; changes reported for
        // any other property id return false and trigger nothing.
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
        // Reading and clearing the flags in one locked step keeps any bit set during this pass for
        // the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draretix.video.data.Comment comment = mComment;
        java.lang.String durationString = null;
        long durationSeconds = 0;
        long commentDuration = 0;
        boolean longerThanOneSecond = false;

        // 0x3 means the comment changed or a full rebind is pending; the branch bits 0x4 and 0x8
        // exist only in the local copy and decide whether the division runs.
        if ((dirtyFlags & 0x3L) != 0) {



                if (comment != null) {
                    // read comment.duration
                    commentDuration = comment.getDuration();
                }


                // read comment.duration > 1000
                longerThanOneSecond = (commentDuration) > (1000);
            if((dirtyFlags & 0x3L) != 0) {
                if(longerThanOneSecond) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // A null comment never gets here, because its duration reads as 0, which takes the 0x4
        // branch.
        if ((dirtyFlags & 0x8L) != 0) {
                // read comment.duration / 1000
                durationSeconds = ((commentDuration) / (1000));
        }
        // Exactly 1000 ms is not longer than one second, so it shows 1 just as 300 ms does, while
        // 2500 ms divides down to 2.
        if ((dirtyFlags & 0x3L) != 0) {
            // durations up to one second are shown as one second
            durationString = ((longerThanOneSecond) ? (durationSeconds) : (1L)) + ("\u201c");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, durationString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
