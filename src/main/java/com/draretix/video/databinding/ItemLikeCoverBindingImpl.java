/*
 * Renders a liked-video cover from a FeedItem. The video's cover URL goes to the cover image, and
 * its duration, formatted by DateUtil, goes to a text view kept only in this class. setFeedItem
 * sets bit 0x1 and queues a rebind, and invalidateAll sets bit 0x2. executeBindings checks both
 * bits through the 0x3 mask and updates the two views together. The play icon is only located.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Video;
import com.draretix.video.util.DateUtil;

public class ItemLikeCoverBindingImpl extends ItemLikeCoverBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view ids without binding expressions, mapped to their index in the bindings array
  static {
    // Only the play icon at index 3 is listed. The cover and duration views at indices 1 and 2 are
    // found through their tags, and index 0 is the root.
    viewIdMap.put(R.id.play, 3);
  }

  @NonNull
  private final TextView durationText;

  public ItemLikeCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
  }
  private ItemLikeCoverBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes root, play icon and cover in the parent's parameter order. The duration text at index
    // 2 is not a parent field, so it is kept in this class below.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
    );
    this.rootLayout.setTag(null);
    this.durationText = (TextView) bindings[2];
    this.durationText.setTag(null);
    this.coverImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The catch-all bit lies inside the 0x3 mask, so a full invalidation rewrites both views.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Only id 15 reaches setFeedItem; other ids return false.
      case 15 :
        setFeedItem((FeedItem) variable);
        variableSet = true;
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFeedItem(@Nullable FeedItem feedItem) {
    this.mFeedItem = feedItem;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    FeedItem feedItem = mFeedItem;
    java.lang.String timeStringFeedItem = null;
    Video videoFeedItem = null;
    java.lang.String coverUrlVideoFeedItem = null;
    int durationVideoFeedItem = 0;

    // For example, after setFeedItem the flags are 0x1, and 0x1 & 0x3 = 0x1, so both views
    // refresh.
    long tagDirty = dirtyFlags & 0x3L;
    if (tagDirty != 0) {
      if (feedItem != null) {
        videoFeedItem = feedItem.video;
        }
      if (tagDirty != 0) {
        // With no feed item or no video, the URL stays null and the duration stays 0.
        if (videoFeedItem != null) {
            // read feedItem.video.coverUrl
        coverUrlVideoFeedItem = videoFeedItem.cover_url;
        // read feedItem.video.duration
        durationVideoFeedItem = videoFeedItem.duration;
        }
      }

      // Runs on every pass through this block, including when the duration fell back to 0.
      timeStringFeedItem = DateUtil.formatDuration(durationVideoFeedItem);
    }
    if (tagDirty != 0) {
      TextViewBindingAdapter.setText(this.durationText, timeStringFeedItem);
      ImageBindingAdapters.loadCover(this.coverImage, coverUrlVideoFeedItem);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): feedItem
      flag 1 (0x2L): null
    flag mapping end*/
}
