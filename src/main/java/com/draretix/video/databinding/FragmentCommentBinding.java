/*
 * Abstract binding for the comment panel layout. It holds final references to its views, the
 * included voice-record binding and two bindable variables, the fragment that handles clicks and
 * an observable comment count. Views arrive already resolved through the constructor, and a
 * generated subclass implements the two setters and does the actual view updates.
 */
package com.draretix.video.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.feed.comment.CommentFragment;
import com.draretix.video.widget.BottomSheetLayout;
import com.draretix.video.widget.MaxHeightRecyclerView;
import com.draretix.video.widget.VoiceRecordButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCommentBinding extends ViewDataBinding {
  /**
   * In the shown subclass this is bindings[0], the root of the layout.
   */
  @NonNull
  public final BottomSheetLayout bottomSheetLayout;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final VoiceRecordButton voiceRecordButton;

  @NonNull
  public final EditText commentInput;

  /**
   * A nested binding for an included layout rather than a view. The constructor registers it as
   * contained in this binding.
   */
  @NonNull
  public final ViewVoiceRecordBinding viewVoiceRecord;

  @NonNull
  public final ImageView imageButtonOne;

  @NonNull
  public final ImageView imageButtonTwo;

  @NonNull
  public final ImageView imageButtonThree;

  @NonNull
  public final LinearLayout commentPanel;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final MaxHeightRecyclerView recyclerComment;

  @NonNull
  public final SmartRefreshLayout refreshLayoutComment;

  @NonNull
  public final ConstraintLayout bottomOperatorRoot;

  @NonNull
  public final ConstraintLayout bottomVoiceRecordRoot;

  @NonNull
  public final ConstraintLayout topCommentRoot;

  @NonNull
  public final TextView commentCountView;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final TextView sendTextView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ViewSwitcher bottomOperatorSwitcher;

  @NonNull
  public final ViewSwitcher middlePanelSwitcher;

  /**
   * The fragment the subclass installs as the click target for several views. It is not observed,
   * so replacing it requires calling the setter.
   */
  @Bindable
  protected CommentFragment fragment;

  /**
   * Observable, so a change to its value can redraw the count text without passing a new object to
   * the setter.
   */
  @Bindable
  protected ObservableInt commentCount;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The view arguments
   * come from the subclass's bindings array, already cast to their types.
   */
  protected FragmentCommentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BottomSheetLayout bottomSheetLayout, Button sendButton,
      VoiceRecordButton voiceRecordButton, EditText commentInput, ViewVoiceRecordBinding viewVoiceRecord,
      ImageView imageButtonOne, ImageView imageButtonTwo, ImageView imageButtonThree,
      LinearLayout commentPanel, ProgressBar loadingProgress, MaxHeightRecyclerView recyclerComment,
      SmartRefreshLayout refreshLayoutComment, ConstraintLayout bottomOperatorRoot,
      ConstraintLayout bottomVoiceRecordRoot, ConstraintLayout topCommentRoot,
      TextView commentCountView, TextView hintTextView, TextView sendTextView, View bottomDivider,
      View topDivider, View emptyView, ViewSwitcher bottomOperatorSwitcher,
      ViewSwitcher middlePanelSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.sendButton = sendButton;
    this.voiceRecordButton = voiceRecordButton;
    this.commentInput = commentInput;
    this.viewVoiceRecord = viewVoiceRecord;
    // Registers the included binding with this one as its container, so the two are tied together
    // for rebinding.
    setContainedBinding(this.viewVoiceRecord);
    this.imageButtonOne = imageButtonOne;
    this.imageButtonTwo = imageButtonTwo;
    this.imageButtonThree = imageButtonThree;
    this.commentPanel = commentPanel;
    this.loadingProgress = loadingProgress;
    this.recyclerComment = recyclerComment;
    this.refreshLayoutComment = refreshLayoutComment;
    this.bottomOperatorRoot = bottomOperatorRoot;
    this.bottomVoiceRecordRoot = bottomVoiceRecordRoot;
    this.topCommentRoot = topCommentRoot;
    this.commentCountView = commentCountView;
    this.hintTextView = hintTextView;
    this.sendTextView = sendTextView;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
    this.emptyView = emptyView;
    this.bottomOperatorSwitcher = bottomOperatorSwitcher;
    this.middlePanelSwitcher = middlePanelSwitcher;
  }

  /**
   * Implemented by the subclass, which stores the fragment and schedules a rebind that updates the
   * click listeners.
   */
  public abstract void setFragment(@Nullable CommentFragment fragment);

  /**
   * Implemented by the subclass, which also starts observing the given ObservableInt.
   */
  public abstract void setCommentCount(@Nullable ObservableInt commentCount);
}
