/*
 * Declares the views of a scrolling comment row: avatar, two texts, a voice-comment view, the
 * content area and two dividers. It also declares two bindable values, the Comment and the
 * ScrollAudioCommentViewHolder, whose setters the subclass implements. The static inflate helpers
 * build the concrete binding from item_scroll_comment through DataBindingUtil.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder;
import com.draretix.video.widget.ScrollVoiceCommentView;

public abstract class ItemScrollCommentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Set by the subclass's setComment; may be null.
   */
  @Bindable
  protected Comment mComment;

  /**
   * Nullable view holder, set through the subclass's setViewHolder.
   */
  @Bindable
  protected ScrollAudioCommentViewHolder mViewHolder;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ScrollVoiceCommentView voiceComment;

  /**
   * Views arrive in this parameter order, which differs from the field declaration order; each is
   * stored by name.
   */
  protected ItemScrollCommentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, ConstraintLayout contentLayout, TextView primaryText,
      TextView secondaryText, ScrollVoiceCommentView voiceComment, View topDivider,
      View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.voiceComment = voiceComment;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  public abstract void setComment(@Nullable Comment comment);

  public abstract void setViewHolder(@Nullable ScrollAudioCommentViewHolder viewHolder);

  @NonNull
  public static ItemScrollCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemScrollCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast relies on DataBindingUtil creating the binding registered for
    // R.layout.item_scroll_comment.
    return (ItemScrollCommentBinding)DataBindingUtil.inflate(inflater, R.layout.item_scroll_comment, root, attachToRoot, component);
  }
}
