/*
 * Binds the audio fragment layout to an ObservableInt count and a TagHelper. The constructor
 * resolves the views into fixed slots and creates three click callbacks. Setters and observable
 * changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes those
 * bits and redraws just the affected views. Clicks come back through _internalCallbackOnClick,
 * which forwards to whichever TagHelper is set at click time, and the included voice-record
 * binding is invalidated and executed together with this one.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.feed.decorate.TagHelper;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.generated.callback.OnClickListener;
import com.draretix.video.util.DigitalUtils;
import com.draretix.video.widget.VideoFollowView;
import com.draretix.video.widget.VideoProgressBar;
import com.draretix.video.widget.VoiceRecordButton;
import com.draretix.video.widget.scalerecyclerview.DiscreteRecyclerView;

@SuppressWarnings("unchecked")
public class FragmentAudioFragmentBindingImpl extends FragmentAudioFragmentBinding implements OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 17 slots match the bindings array that mapBindings fills; the view_voice_record
        // include under slot 0 is stored at index 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[] {"view_voice_record"}, new int[] {5}, new int[] {R.layout.view_voice_record});
        // Indices 6 to 16 are views located by their id rather than by a binding expression, and
        // the private constructor casts each of them by that index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.video_header_bg, 7);
        sViewsWithIds.put(R.id.comment_float_recycler_gradient, 8);
        sViewsWithIds.put(R.id.vs_comment_float, 9);
        sViewsWithIds.put(R.id.root_audio_comment_recycler_view, 10);
        sViewsWithIds.put(R.id.comment_float_recycler_view, 11);
        sViewsWithIds.put(R.id.tv_none_audio_comment, 12);
        sViewsWithIds.put(R.id.warn_text, 13);
        sViewsWithIds.put(R.id.mediaInfo, 14);
        sViewsWithIds.put(R.id.btn_audio_record, 15);
        sViewsWithIds.put(R.id.progress_bar, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    // Dirty flag
    private   long mDirtyFlags = -1L;
    public FragmentAudioFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 17-element array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentAudioFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 gives two observable slots: slot 0 holds the ObservableInt
        // registered in setObservableProgress and slot 1 the included binding, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (VoiceRecordButton) bindings[15]
            , (View) bindings[8]
            , (DiscreteRecyclerView) bindings[11]
            , (ConstraintLayout) bindings[6]
            , (ViewVoiceRecordBinding) bindings[5]
            , (ImageView) bindings[2]
            , (MediaInfoLayout) bindings[14]
            , (VideoProgressBar) bindings[16]
            , (ConstraintLayout) bindings[10]
            , (VideoFollowView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (View) bindings[7]
            , (ViewSwitcher) bindings[9]
            , (TextView) bindings[13]
        );
        // Clears the layout tags on the bound views so the tags no longer mark them once they are
        // held in fields.
        this.imageView.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        rootLayout2.setTag(null);
        this.videoFollowView.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Source ids 1–3 must match the cases in _internalCallbackOnClick: 1 is firstText, 2 is imageView,
        // 3 is videoFollowView.
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        // Starts fully dirty, so the first executeBindings pass also wires the three click
        // listeners, which happens only under the invalidate-all bit.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only fieldId 0 sets bit 0x1 and reports the change
     * as handled; any other id returns false and leaves the flags alone.
     */
    private boolean onChangeCommentCount(ObservableInt model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is never tested in executeBindings. It only leaves mDirtyFlags nonzero so that a
     * pass runs, and every pass ends by executing the included binding.
     */
    private boolean onChangeIncludedBinding(ViewVoiceRecordBinding IncludedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }




    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, leaving only bit 0x8, which both masks in executeBindings
            // (0x9 and 0x8) include, so every expression is recomputed.
            mDirtyFlags = 0x8L;
        }
        voiceRecordBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending while this binding has any dirty bit or the included binding still
        // has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (voiceRecordBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps generic variable ids to the typed setters and returns false for any other id, so
        // the caller can tell the value was not applied.
        if (27 == variableId) {
            setObservableProgress((ObservableInt) variable);
        }
        else if (35 == variableId) {
            setTagHelper((TagHelper) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObservableProgress(@Nullable ObservableInt ObservableProgress) {
        // Moves observer slot 0 to the new ObservableInt, so later value changes arrive through
        // onFieldChange case 0 without calling this setter again.
        updateRegistration(0, ObservableProgress);
        this.mObservableProgress = ObservableProgress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setTagHelper(@Nullable TagHelper TagHelper) {
        // TagHelper is not observed, and no view expression reads it. Bit 0x4 is set but never
        // tested, so a new helper takes effect only at the next click.
        this.mTagHelper = TagHelper;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommentCount((ObservableInt) observable, fieldId);
            case 1 :
                return onChangeIncludedBinding((ViewVoiceRecordBinding) observable, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declaration
        ObservableInt observableProgress = this.mObservableProgress;
        TagHelper tagHelper = this.mTagHelper;
        // numerical variable value definition
        int commentCountModelGetValue = 0;
        boolean commentCountModelGetValueGreaterThan0 = false;
        // boolean variable value definition
        boolean dynamic_flag_0 = (dirtyFlags & 0x9L) != 0;
        {
            if (dynamic_flag_0) {
                // sub expression
                if (observableProgress != null) {
                    // A null observable leaves the count at 0, which then takes the "not greater
                    // than 0" branch.
                    commentCountModelGetValue = observableProgress.get();
                }
                commentCountModelGetValueGreaterThan0 = commentCountModelGetValue > 0;
                if (dynamic_flag_0) {
                    if (commentCountModelGetValueGreaterThan0) {
                        // Bits 0x20 and 0x10 are recorded only in the local copy and are not read
                        // again in this pass.
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        {
            String commentCountModelGetValueSecondTextAndroidStringTip_audio_comment_countJavaLangString = null;
            if (dynamic_flag_0) {
                // counts of zero or less are shown as 0
                int ternaryPre = commentCountModelGetValueGreaterThan0 ? commentCountModelGetValue : 0;
                // The formatted count is joined to the tip_audio_comment_count string with no
                // separator. For example, a count of -3 is clamped to 0, and formatCount(0) is
                // followed directly by the tip text.
                commentCountModelGetValueSecondTextAndroidStringTip_audio_comment_countJavaLangString
                    = "" + DigitalUtils.formatCount(ternaryPre) +secondText.getResources().getString(R.string.tip_audio_comment_count);
            }
            // The callbacks are final and read mTagHelper when clicked, so they need attaching
            // only once, on invalidate-all.
            if ((dirtyFlags & 0x8L) != 0) {
                // event binds
                this.imageView.setOnClickListener(mCallback2);
                this.videoFollowView.setOnClickListener(mCallback3);
                this.firstText.setOnClickListener(mCallback1);
            }
            if (dynamic_flag_0) {
                TextViewBindingAdapter.setText(this.secondText, commentCountModelGetValueSecondTextAndroidStringTip_audio_comment_countJavaLangString);
            }
        }
        // The included voice-record binding runs after this binding's own views in the same pass.
        executeBindingsOn(this.voiceRecordBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // tagHelper != null
        boolean tagHelperJavaLangObjectNull = false;
        // tagHelper
        TagHelper tagHelper = this.mTagHelper;
        // Reads mTagHelper once into a local, so a concurrent setTagHelper cannot null it between
        // the check and the call.
        tagHelperJavaLangObjectNull = (tagHelper) != (null);

        // With no TagHelper set, every click does nothing. Sources 1 and 2 both open the topic
        // list, and source 3 starts the login action.
        switch (sourceId) {
                case 1: {
                    if (tagHelperJavaLangObjectNull) {
                        // tagHelper.showTopicList()
                        tagHelper.showTopicList();
                    }
                    break;
                 }
                case 2: {
                    if (tagHelperJavaLangObjectNull) {
                        // tagHelper.showTopicList()
                        tagHelper.showTopicList();
                    }
                    break;
                }
                case 3: {
                    if (tagHelperJavaLangObjectNull) {
                        // tagHelper.startLoginAction()
                        tagHelper.startLoginAction();
                    }
                    break;
                }
                default: {
                    break;
                }
        }
    }
    // dirty flag
/* flag mapping
    flag 0 (0x1L): observableProgress
    flag 1 (0x2L): voiceRecordBinding
    flag 2 (0x4L): tagHelper
    flag 3 (0x8L): invalidate all
    flag 4 (0x10L): observableProgress.get() > 0 is false
    flag 5 (0x20L): observableProgress.get() > 0 is true
flag mapping end*/
}
