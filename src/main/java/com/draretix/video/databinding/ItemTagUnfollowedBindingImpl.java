/*
 * Binds one row of an unfollowed-tag list: the tag name into nameView, a visibility rule into
 * titleView, and a click on iconView that asks the dialog to follow this row. Each of the four
 * setters stores its variable, ORs a dirty bit under the object lock and requests a rebind.
 * executeBindings() later takes and clears those bits, then updates only the views whose mask
 * matches. The row position lives in mState and is read again at click time, so the click uses the
 * latest position and not the one from the last bind.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;

/**
 * Binds one unfollowed-tag row. Dirty bits are 0x1 position, 0x2 dialog, 0x4 selected tag, 0x8 tag
 * data and 0x10 full refresh. Bits 0x20 to 0x100 are only set on the local copy in executeBindings().
 */
public class ItemTagUnfollowedBindingImpl extends ItemTagUnfollowedBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider is located by its id and stored at index 4 of the bindings array, which the
        // constructor below sizes to 5.
        sViewsWithIds.put(R.id.divider, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemTagUnfollowedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are indices 0 to 4, read one by one in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTagUnfollowedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local field count means no observable is registered, which matches onFieldChange()
        // ignoring every change.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The bound views' tags are reset to null once each view is held in a field.
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.nameView.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        // Construction ends with every binding pending, so the first executeBindings() pass sets
        // all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them, so earlier bits are dropped.
                // 0x10 is in every mask checked by executeBindings(), so everything rebinds.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags is read under the same lock the setters use when they set bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; unknown ids return
        // false. The (int) cast unboxes, so id 10 needs a non-null Integer.
        if (10 == variableId) {
            setPosition((int) variable);
        }
        else if (29 == variableId) {
            setDialog((com.draretix.video.feed.tags.TagsDialogFragment) variable);
        }
        else if (21 == variableId) {
            setSelectedTag((com.draretix.video.data.Tag) variable);
        }
        else if (16 == variableId) {
            setTagData((com.draretix.video.data.Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(int Position) {
        // The position is kept in mState, which both executeBindings() and _internalCallbackOnClick read.
        this.mState = Position;
        synchronized(this) {
            // The bit is ORed in, not assigned, so bits set by other setters before the next pass
            // are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.draretix.video.feed.tags.TagsDialogFragment Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x2 is outside masks 0x1d, 0x18 and 0x10, so a dialog change alone updates no
            // view; the click handler reads mDialog at click time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setSelectedTag(@Nullable com.draretix.video.data.Tag SelectedTag) {
        this.mSelectedTag = SelectedTag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setTagData(@Nullable com.draretix.video.data.Tag TagData) {
        this.mTag = TagData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass marks
            // a new bit for the next pass, and that change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so the whole pass works from one set of values.
        int state = mState;
        com.draretix.video.feed.tags.TagsDialogFragment dialog = mDialog;
        com.draretix.video.data.Tag selectedTag = mSelectedTag;
        com.draretix.video.data.Tag tagData = mTag;

        java.lang.String tagDataTagName = null;
        boolean stateEqualsZero = false;
        boolean tagDataFollowStatusSelectedtagFollowStatus = false;
        boolean titleVisible = false;
        int titleViewVisibility = 0;

        // 0x1d is position, selected tag, tag data or full refresh; all of these can change the
        // title's visibility.
        if ((dirtyFlags & 0x1dL) != 0) {
            // read position == 0
            stateEqualsZero = state == 0;
            if((dirtyFlags & 0x1dL) != 0) {
                if(stateEqualsZero) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0 && tagData != null) {
            // read tagData.tagName
            tagDataTagName = tagData.tag_name;
        }
        // 0x20 was set only when the position is not 0, so follow statuses are compared only for
        // rows after the first. A null tag counts as status 0.
        if ((dirtyFlags & 0x20L) != 0) {
            int selectedTagFollowStatus = 0;
            if(selectedTag != null) {
                // read selectedTag.followStatus
                selectedTagFollowStatus = selectedTag.follow_status;
            }
            int tagDataFollowStatus = 0;
            if(tagData != null) {
                // read tagData.followStatus
                tagDataFollowStatus = tagData.follow_status;
            }
            // read (tagData.followStatus) != (selectedTag.followStatus)
            tagDataFollowStatusSelectedtagFollowStatus = tagDataFollowStatus != selectedTagFollowStatus;
        }

        if ((dirtyFlags & 0x1dL) != 0) {
            // read position == 0 ? true : (tagData.followStatus) != (selectedTag.followStatus)
            titleVisible = stateEqualsZero ? true : tagDataFollowStatusSelectedtagFollowStatus;
            if((dirtyFlags & 0x1dL) != 0) {
                if(titleVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // GONE, not INVISIBLE, so a hidden title takes no space in the row.
            titleViewVisibility = titleVisible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.titleView.setVisibility(titleViewVisibility);
        }
        // 0x18 is tag data or full refresh. A null tagData sets the name text to null.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, tagDataTagName);
        }
        // 0x10 comes only from invalidateAll(), so the click listener is attached once per full refresh, not
        // on each setter.
        if ((dirtyFlags & 0x10L) != 0) {
            this.iconView.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int position, android.view.View view){
        // localize variables for thread safety
        // position
        int position1 = mState;
        // dialog
        com.draretix.video.feed.tags.TagsDialogFragment dialog = mDialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;



        // The int parameter is not read; the row position comes from mState. When no dialog has
        // been set, the click does nothing.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {


            // follow() gets the current mState; for example, it gets 3 if setPosition(3) was the
            // last position set.
            dialog.follow(position1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so every change is reported as not handled.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
