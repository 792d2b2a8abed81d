/*
 * Binds the comment list header, whose only view is a TextView showing a formatted comment count
 * followed by a tip string. setCount registers the ObservableInt, so later set calls on that
 * object also mark the text dirty. Bit 0x1 tracks the count and 0x2 a full refresh, and
 * executeBindings rebuilds the text when either is set.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.R;

public class ItemScrollCommentHeadBindingImpl extends ItemScrollCommentHeadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id; the single TextView is the root itself, at slot 0.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView tipText;
    private long mDirtyFlags = -1L;

    public ItemScrollCommentHeadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemScrollCommentHeadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: slot 0 holds the count.
        super(bindingComponent, root, 1
        );
        this.tipText = (android.widget.TextView) bindings[0];
        this.tipText.setTag(null);
        setRootTag(root);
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
        // Id 27 is the count; any other id returns false.
        if (27 == variableId) {
            setCount((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCount(@Nullable androidx.databinding.ObservableInt Count) {
        // Registering before storing lets count.set(...) on this object reach onChangeCount and
        // rebind the text without calling setCount again.
        updateRegistration(0, Count);
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(androidx.databinding.ObservableInt Count, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt count = mCount;
        boolean countGreaterThan0 = false;
        java.lang.String tipTextValue = null;
        int countGet = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null count is treated as 0.
                if (count != null) {
                    // read count.get()
                    countGet = count.get();
                }


                // read count.get() > 0
                countGreaterThan0 = (countGet) > (0);
            // 0x4 and 0x8 only record the branch; nothing reads them later.
            if((dirtyFlags & 0x3L) != 0) {
                if(countGreaterThan0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read DigitalUtils.formatCount(count.get() > 0 ? count.get() : 0) + @string/tip_audio_comment_count
                java.lang.String countText = "" + com.draretix.video.util.DigitalUtils.formatCount((countGreaterThan0) ? (countGet) : (0));
                tipTextValue = countText + tipText.getResources().getString(R.string.tip_audio_comment_count);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, tipTextValue);
        }
    }
}
