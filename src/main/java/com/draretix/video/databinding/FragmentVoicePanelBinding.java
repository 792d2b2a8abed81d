/*
 * Holds typed references to the voice panel's three view switchers, the comment list, the decibel
 * progress view, the record time text and the record button. It also has a bindable fragment
 * field. The concrete subclass builds the binding from mapped slots and supplies setFragment.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.feed.VoicePanelFragment;
import com.draretix.video.widget.VoicePanelProgressView;
import com.draretix.video.widget.VoiceRecordButton;

/**
 * Voice panel: the play switcher flips between the comment pages (or the empty hint) and the
 * recording view (decibel bars and time, or the too-short hint); the record button sits below.
 */
public abstract class FragmentVoicePanelBinding extends ViewDataBinding {
    @NonNull
    public final ViewSwitcher playSwitcher;
    @NonNull
    public final ViewSwitcher mainSwitcher;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewSwitcher recordSwitcher;
    @NonNull
    public final VoicePanelProgressView decibelProgress;
    @NonNull
    public final TextView recordTimeText;
    @NonNull
    public final VoiceRecordButton voiceRecordButton;
    /**
     * Written by setFragment. No bound value in the subclass reads it, so changing it updates no
     * views.
     */
    @Bindable
    protected VoicePanelFragment mFragment;

    /**
     * The seven views must arrive in the order of the subclass's slots 1 to 7. Several of them
     * share a type, so a wrong order would still compile.
     */
    protected FragmentVoicePanelBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ViewSwitcher playSwitcher
        , ViewSwitcher mainSwitcher
        , RecyclerView recyclerView
        , ViewSwitcher recordSwitcher
        , VoicePanelProgressView decibelProgress
        , TextView recordTimeText
        , VoiceRecordButton voiceRecordButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playSwitcher = playSwitcher;
        this.mainSwitcher = mainSwitcher;
        this.recyclerView = recyclerView;
        this.recordSwitcher = recordSwitcher;
        this.decibelProgress = decibelProgress;
        this.recordTimeText = recordTimeText;
        this.voiceRecordButton = voiceRecordButton;
    }

    /**
     * Implementations store the fragment, mark it dirty and request a rebind.
     */
    public abstract void setFragment(@Nullable VoicePanelFragment fragment);
}
