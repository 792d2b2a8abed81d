/*
 * Binds a tag row: the tag name goes into tagName, and statusView is shown only when the followed
 * value is 0. Bit 0x1 tracks followed, 0x2 the tag and 0x4 a full refresh; executeBindings updates
 * statusView on 0x5 and tagName on 0x6. Neither input is observed, so edits inside a Tag show only
 * after setTagData is called again.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemTagFollowedBindingImpl extends ItemTagFollowedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemTagFollowedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, statusView at 1 and tagName at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTagFollowedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagName.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 10 is the follow state and 16 the tag; any other id returns false.
        if (10 == variableId) {
            setFollowed((java.lang.Integer) variable);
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
    public void setFollowed(int Followed) {
        this.mFollowed = Followed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTagData(@Nullable com.draretix.video.data.Tag TagData) {
        this.mTag = TagData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        int followed = 0;
        com.draretix.video.data.Tag tagData = null;
        int statusViewVisibility = 0;
        java.lang.String tagDataTagName = null;
        boolean followed0 = false;

        if ((dirtyFlags & 0x5L) != 0) {


                // Example: followed 0 gives visibility 0 (View.VISIBLE), while followed 1 or -1
                // gives 8 (View.GONE).
                followed = mFollowed;


                // read followed == 0
                followed0 = (followed) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(followed0) {
                        // 0x8 and 0x10 only record the branch and are not read again.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read followed == 0 ? (0) : (8)
                statusViewVisibility = ((followed0) ? (0) : (8));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                tagData = mTag;


                // A null tag leaves the name text null.
                if (tagData != null) {
                    // read tagData.tag_name
                    tagDataTagName = tagData.tag_name;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagName, tagDataTagName);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.statusView.setVisibility(statusViewVisibility);
        }
    }
}
