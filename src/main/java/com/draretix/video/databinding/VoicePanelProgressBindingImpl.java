/*
 * Binds a progress model and a layout object to a panel with a clickable root, a play or pause
 * icon and the elapsed progress in whole seconds. The model's playing flag and progress value are
 * observed in local fields 0 and 1, and each executeBindings pass registers them again from the
 * current model, so a new model moves both subscriptions. Setters and observer callbacks only set
 * dirty bits and request a rebind. executeBindings then takes and clears the bits under the lock
 * and refreshes only the views whose inputs changed, and root clicks go through one reused
 * listener that calls the layout's onPlayClick.
 */
package com.draretix.video.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.feed.voice.VoicePanelProgressModel;
import com.draretix.video.widget.VoicePanelProgressLayout;

/**
 * Dirty bits: 0x1 model.playing, 0x2 model.progress, 0x4 layout, 0x8 model, 0x10 full rebind. 0x20
 * and 0x40 record which playing branch was taken.
 */
public class VoicePanelProgressBindingImpl extends VoicePanelProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the progress view is found by id, in slot 3; the root, the play icon and the
        // duration text in slots 0 to 2 come from binding tags.
        sViewsWithIds.put(R.id.view_voice_panel_progress, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mLayoutOnPlayClickAndroidViewViewOnClickListener;

    public VoicePanelProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VoicePanelProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 for model.playing and 1 for model.progress, matching onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.draretix.video.widget.VoicePanelProgressView) bindings[3]
            );
        this.playIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with only the full-rebind bit 0x10, which every mask
        // in executeBindings includes, so the first pass writes the icon, the listener and the
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // 26 selects the layout and 13 the model; any other id returns false without changing
        // state.
        if (26 == variableId) {
            setLayout((VoicePanelProgressLayout) variable);
        }
        else if (13 == variableId) {
            setModel((VoicePanelProgressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLayout(@Nullable VoicePanelProgressLayout Layout) {
        // The layout is stored but never registered as an observable, so only another call to this
        // setter or a full rebind makes executeBindings read it again.
        this.mLayout = Layout;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable VoicePanelProgressModel Model) {
        // The model itself is not observed; its playing and progress observables are registered
        // again only on the next executeBindings, so until then changes on the old model's fields
        // still set dirty bits.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelProgress((androidx.databinding.ObservableLong) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelPlaying(androidx.databinding.ObservableBoolean modelPlaying, int fieldId) {
        // Field id 0 is the whole-value change, so setting the observed ObservableBoolean marks
        // bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProgress(androidx.databinding.ObservableLong modelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        com.draretix.video.widget.VoicePanelProgressLayout layout = mLayout;
        com.draretix.video.feed.voice.VoicePanelProgressModel model = mModel;
        java.lang.String durationString = null;
        boolean modelPlaying = false;
        ObservableBoolean modelPlaying1 = null;
        ObservableLong modelProgress = null;
        java.lang.String durationSeconds = null;
        long modelProgress2 = 0;
        OnClickListenerImpl androidLayoutOnPlayClickAndroidViewViewOnClickListener = null;
        Drawable playIconDrawable = null;

        if ((dirtyFlags & 0x14L) != 0) {


                // With a null layout the local listener stays null and the root's click listener
                // is cleared. Otherwise the cached OnClickListenerImpl is created on first use and
                // pointed at the current layout.
                if (layout != null) {
                    // read layout::onPlayClick
                    androidLayoutOnPlayClickAndroidViewViewOnClickListener = (((mLayoutOnPlayClickAndroidViewViewOnClickListener == null) ? (mLayoutOnPlayClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mLayoutOnPlayClickAndroidViewViewOnClickListener).setValue(layout));
                }
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x19 means the playing flag, the model or everything changed. A null model or a null
            // playing observable leaves modelPlaying false, which selects the play drawable.
            if ((dirtyFlags & 0x19L) != 0) {

                if (model != null) {
                    // read model.playing
                    modelPlaying1 = model.getPlaying();
                }
                // Runs even when the observable is null, which removes the slot-0 registration
                // left from a previous model.
                updateRegistration(0, modelPlaying1);


                if (modelPlaying1 != null) {
                    // read model.playing.get()
                    modelPlaying = modelPlaying1.get();
                }
                if(modelPlaying) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                if(modelPlaying) {
                    playIconDrawable = getDrawableFromResource(playIcon, R.drawable.voice_play_icon_pause);
                }
                else {
                    playIconDrawable = getDrawableFromResource(playIcon, R.drawable.voice_play_icon_play);
                }
            }
            // 0x1a covers progress, model and full rebind. Milliseconds are truncated with no
            // minimum: 2500 gives "2", 800 gives "0", and a null model gives "0".
            if((dirtyFlags & 0x1aL) != 0) {

                if (model != null) {
                    // read model.progress
                    modelProgress = model.getProgress();
                }
                // Points local field 1 at the current model's progress, which is null when the
                // model is null.
                updateRegistration(1, modelProgress);

                if (modelProgress != null) {
                    // read model.progress.get()
                    modelProgress2 = modelProgress.get();
                }

                // read (model.progress.get() / 1000) + "\u201c"
                durationSeconds = java.lang.String.valueOf((modelProgress2) / (1000));
                if (durationSeconds != null) {
                    durationString = durationSeconds.concat("\u201c");
                }
            }
        }
        // Each write uses the same mask that computed its value, so a progress change alone (0x2)
        // updates only the duration text and leaves the icon and click listener as they are.
        if ((dirtyFlags & 0x19L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playIcon, playIconDrawable);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView0.setOnClickListener(androidLayoutOnPlayClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.durationText, durationString);
        }
    }
    /**
     * Sends clicks to the layout last passed to setValue; setValue returns null for a null layout
     * so that the caller installs no listener, and returns itself otherwise.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private VoicePanelProgressLayout value;
        public OnClickListenerImpl setValue(VoicePanelProgressLayout value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
