/*
 * Binds the comment panel layout to a CommentFragment and an ObservableInt comment count. Setters
 * and observable callbacks set bits in mDirtyFlags and request a rebind. executeBindings then
 * rebuilds the count text when the count changes, and reattaches one shared click listener to
 * seven views when the fragment changes. That listener forwards each click to the fragment's
 * handleClick, and the included voice-record binding is invalidated and executed along with this
 * one.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.draretix.video.feed.comment.CommentFragment;
import com.draretix.video.util.DigitalUtils;
import com.draretix.video.widget.BottomSheetLayout;
import com.draretix.video.widget.MaxHeightRecyclerView;
import com.draretix.video.widget.VoiceRecordButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentCommentBindingImpl extends FragmentCommentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 24 slots. The include hangs under slot 1, the inner ConstraintLayout, and its
    // binding is stored at index 10.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    sIncludes.setIncludes(1, new String[] {"view_voice_record"}, new int[] {10}, new int[] {R.layout.view_voice_record});
    // Indices 11 to 23 are views located by their id and passed to the base constructor by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_comment_root, 11);
    sViewsWithIds.put(R.id.v_top_comment_divide, 12);
    sViewsWithIds.put(R.id.vs_middle_show_panel, 13);
    sViewsWithIds.put(R.id.ll_comment_panel, 14);
    sViewsWithIds.put(R.id.refresh_layout_comment, 15);
    sViewsWithIds.put(R.id.recycler_comment, 16);
    sViewsWithIds.put(R.id.v_bottom_comment_divide, 17);
    sViewsWithIds.put(R.id.pb_comment_loading, 18);
    sViewsWithIds.put(R.id.vs_bottom_operator, 19);
    sViewsWithIds.put(R.id.root_input_bottom_operator, 20);
    sViewsWithIds.put(R.id.btn_send_text_input, 21);
    sViewsWithIds.put(R.id.root_voice_record_bottom_operator, 22);
    sViewsWithIds.put(R.id.btn_voice_record, 23);
  }

  /**
   * This is bindings[1], the ConstraintLayout that hosts the include. The root view is the
   * BottomSheetLayout at index 0.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  // variables
  private OnClickListenerImpl mFragmentClickListener;

  // Dirty flag
  private long mDirtyFlags = -1L;

  public FragmentCommentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills the 24-element array that the private
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  @SuppressWarnings("unchecked")
  private FragmentCommentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: slot 0 is the included binding and slot 1 the comment count, matching
    // the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (BottomSheetLayout) bindings[0]
        , (Button) bindings[21]
        , (VoiceRecordButton) bindings[23]
        , (EditText) bindings[8]
        , (ViewVoiceRecordBinding) bindings[10]
        , (ImageView) bindings[4]
        , (ImageView) bindings[9]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[14]
        , (ProgressBar) bindings[18]
        , (MaxHeightRecyclerView) bindings[16]
        , (SmartRefreshLayout) bindings[15]
        , (ConstraintLayout) bindings[20]
        , (ConstraintLayout) bindings[22]
        , (ConstraintLayout) bindings[11]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (View) bindings[17]
        , (View) bindings[12]
        , (View) bindings[2]
        , (ViewSwitcher) bindings[19]
        , (ViewSwitcher) bindings[13]
    );
    this.bottomSheetLayout.setTag(null);
    this.commentInput.setTag(null);
    this.imageButtonOne.setTag(null);
    this.imageButtonTwo.setTag(null);
    this.imageButtonThree.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.commentCountView.setTag(null);
    this.hintTextView.setTag(null);
    this.sendTextView.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(root);
    // Starts fully dirty, so the first pass sets the count text and the click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Leaves only bit 0x8, which both masks 0xa and 0xc include, so every expression is
        // recomputed.
        mDirtyFlags = 0x8L;
    }
    viewVoiceRecord.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Still pending while the included binding has unexecuted work, even when this binding's own
    // flags are clear.
    if (viewVoiceRecord.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 25 or 31 is rejected with false, and nothing is stored.
    if (25 == variableId) {
      setCommentCount((ObservableInt) variable);
    }
    else if (31 == variableId) {
      setFragment((CommentFragment) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
}

  @Override
  public void setFragment(@Nullable CommentFragment fragment) {
    // Bit 0x4 falls within mask 0xc, so the next pass reattaches the click listener bound to this
    // fragment.
    this.fragment = fragment;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  @Override
  public void setCommentCount(@Nullable ObservableInt commentCount) {
    // Moves observer slot 1 to the new ObservableInt, so later changes to its value arrive through
    // onFieldChange case 1.
    updateRegistration(1, commentCount);
    this.commentCount = commentCount;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedBinding((ViewVoiceRecordBinding) observable, fieldId);
      case 1 :
        return onChangeCommentCount((ObservableInt) observable, fieldId);
    }
    return false;
  }

  /**
   * Bit 0x1 is never tested in executeBindings. It only makes the binding pending, and each pass
   * ends by executing the include.
   */
  private boolean onChangeIncludedBinding(ViewVoiceRecordBinding IncludedBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Only fieldId 0 sets bit 0x2, the same bit setCommentCount uses, so the count text is rebuilt
   * on the next pass.
   */
  private boolean onChangeCommentCount(ObservableInt model, int fieldId) {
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
        // Copies and clears the flags under the lock, so changes that arrive during the pass queue
        // a new pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // field declaration
    ObservableInt commentCount = this.commentCount;
    CommentFragment fragment = this.fragment;
    // numerical variable value definition
    int commentCountModelGetValue = 0;
    OnClickListenerImpl fragmentClickListenerAndroidViewViewOnClickListener = null;
    String commentCountViewEcommentCountJavaLangString = null;
    boolean commentCountModelGetValueGreaterThan0 = false;
    // boolean variable value definition
    boolean dynamic_flag_0 = (dirtyFlags & 0xaL) != 0;
    boolean dynamic_flag_1 = (dirtyFlags & 0xcL) != 0;
    {
        if (dynamic_flag_0) {
            // sub expression
            if (commentCount != null) {
                commentCountModelGetValue = commentCount.get();
            }
            commentCountModelGetValueGreaterThan0 = commentCountModelGetValue > 0;
            if (dynamic_flag_0) {
                if (commentCountModelGetValueGreaterThan0) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if (dynamic_flag_1) {
            // sub expression
            if (fragment != null) {
                // One listener object is reused across passes, and setValue only swaps the
                // fragment it forwards to. When the fragment is null the local stays null, and the
                // seven views get a null listener.
                if (mFragmentClickListener == null) {
                    mFragmentClickListener = new OnClickListenerImpl();
                }
                fragmentClickListenerAndroidViewViewOnClickListener = mFragmentClickListener.setValue(fragment);
            }
        }
        if (dynamic_flag_0) {
            // counts of zero or less are shown as 0
            commentCountViewEcommentCountJavaLangString = DigitalUtils.formatCount(commentCountModelGetValueGreaterThan0 ? commentCountModelGetValue : 0) + " "
                + commentCountView.getResources().getString(R.string.comment_count);
        }
    }
    {
        // The same listener goes on all seven views. handleClick receives the clicked view, so the
        // fragment can tell them apart.
        if ((dirtyFlags & 0xcL) != 0) {
            // event binds
            this.commentInput.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.imageButtonOne.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.imageButtonTwo.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.imageButtonThree.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.hintTextView.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.sendTextView.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
            this.emptyView.setOnClickListener(fragmentClickListenerAndroidViewViewOnClickListener);
        }
        if (dynamic_flag_0) {
            TextViewBindingAdapter.setText(this.commentCountView, commentCountViewEcommentCountJavaLangString);
        }
    }
    // The include is executed last, after this binding's own views are updated.
    executeBindingsOn(this.viewVoiceRecord);
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * The fragment that onClick forwards to, replaced on each pass where the fragment bit is
     * dirty.
     */
    private CommentFragment value;
    /**
     * Returns null for a null fragment, so a caller setting the result as a listener ends up with
     * no listener.
     */
    public OnClickListenerImpl setValue(CommentFragment value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      value.handleClick(arg0);
    }
}
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): includedBinding
      flag 1 (0x2L): commentCount
      flag 2 (0x4L): fragment
      flag 3 (0x8L): invalidate all
      flag 4 (0x10L): commentCount.get() > 0 is false
      flag 5 (0x20L): commentCount.get() > 0 is true
  flag mapping end*/
}
