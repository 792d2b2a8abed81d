/*
 * Fills a chat-cover list item from an InteractChild. The comment's creation time becomes day and
 * month labels, and the linked feed item's tag name and video cover URL go to a text view and a
 * rounded image. setInteractChild, and change notifications from the watched Comment, set bits in
 * mDirtyFlags and request a rebind. executeBindings later clears the bits under the lock and
 * refreshes only the views those bits cover. The Comment is watched through observable slot 0,
 * which is re-registered on every pass so it follows the comment the current InteractChild holds.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.InteractChild;
import com.draretix.video.data.Tag;
import com.draretix.video.data.Video;
import com.draretix.video.util.DateUtil;
import com.draretix.video.widget.VoiceChatView;

public class ItemChatCoverBindingImpl extends ItemChatCoverBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view ids without binding expressions, mapped to their index in the bindings array
  static {
    // Indices 5 to 7 hold views with no expressions. Indices 1 to 4 are the bound views, found
    // through their tags, and index 0 is the root.
    viewIdMap.put(R.id.comment, 5);
    viewIdMap.put(R.id.comment_text, 6);
    viewIdMap.put(R.id.view_chat_content, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public ItemChatCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }
  private ItemChatCoverBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the single observable slot that executeBindings uses for
    // the Comment.
    super(bindingComponent, root, 1
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[6]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (VoiceChatView) bindings[7]
    );
    // Clears the tags mapBindings used to find the bound views, leaving each tag null.
    this.coverImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tagText.setTag(null);
    this.dayText.setTag(null);
    this.monthText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the catch-all bit. It falls inside both masks used in executeBindings (0x7 and
        // 0x6), so a full invalidation refreshes all four bound views.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Only id 8 is recognised; any other id returns false, telling the caller this binding has
      // no such variable.
      case 8 :
        setInteractChild((InteractChild) variable);
        variableSet = true;
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInteractChild(@Nullable InteractChild interactChild) {
    this.mInteractChild = interactChild;
    synchronized(this) {
        // Bit 0x2 marks the InteractChild itself as changed, which refreshes both the date labels
        // and the cover and tag views.
        mDirtyFlags |= 0x2L;
    }
    // Notifies listeners on this binding that property 8 changed, before the rebind is queued.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the Comment registered in executeBindings.
      case 0 :
        return onChangeComment((Comment) object, fieldId);
    }
    return false;
  }
  private boolean onChangeComment(Comment comment, int fieldId) {
    switch (fieldId) {
      // Only field id 0 marks the comment dirty and returns true. Other ids fall through and
      // return false.
      case 0: {
          synchronized(this) {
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
    InteractChild interactChild = mInteractChild;
    String coverUrlContent = null;
    String monthComment = null;
    String dayComment = null;
    String titleContent = null;
    // Mask 0x7 covers all three bits. For example, a Comment-only change sets 0x1: 0x1 & 0x7 is
    // nonzero, so the date labels refresh, while 0x1 & 0x6 is 0, so the cover and tag are left as
    // they were.
    long interactFlags = dirtyFlags & 0x7L;
    if (interactFlags != 0) {
      Comment comment = null;
      if (interactChild != null) {
        comment = interactChild.comment;
      }
      // Points slot 0 at the current comment. That comment is null when the InteractChild or its
      // comment is absent.
      updateRegistration(0, comment);

      // Stays 0 when there is no comment, so both date formatters still receive a value.
      long peggTime = 0;
      if (comment != null) {
        peggTime = comment.getCreateTime();
      }

      dayComment = DateUtil.formatDayOfMonth(peggTime);
      monthComment = DateUtil.formatMonth(peggTime);

      // Cover and tag come from the InteractChild's content, not from the comment, so they are
      // recomputed only for bit 0x2 or 0x4.
      if ((dirtyFlags & 0x6L) != 0) {
        FeedItem itemContent = null;
        if (interactChild != null) {
          itemContent = interactChild.content;
        }

        Tag tagContent = null;
        Video videoContent = null;
        if (itemContent != null) {
          tagContent = itemContent.tag;
          videoContent = itemContent.video;
        }
        if (tagContent != null) {
          titleContent = tagContent.tag_name;
        }
        if (videoContent != null) {
          coverUrlContent = videoContent.cover_url;
        }
      }
    }
    // When content, tag or video is missing, a null URL or tag name is passed through as is.
    if ((dirtyFlags & 0x6L) != 0) {
      ImageBindingAdapters.loadRoundedCover(this.coverImage, coverUrlContent);
      TextViewBindingAdapter.setText(this.tagText, titleContent);
    }
    if (interactFlags != 0) {
      TextViewBindingAdapter.setText(this.dayText, dayComment);
      TextViewBindingAdapter.setText(this.monthText, monthComment);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): interactChild.comment
      flag 1 (0x2L): interactChild
      flag 2 (0x4L): null
    flag mapping end*/
}
