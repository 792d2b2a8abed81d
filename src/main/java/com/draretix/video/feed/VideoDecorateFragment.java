/*
 * Runs a decoration layer over a feed video: a sideways-scrolling list of voice comments, a media
 * info panel, tag and topic views and a record button. The subclass's FeedInfoViewModel pushes the
 * current FeedItem. Each new item resets the scroll flags, switches between audio-mode and plain
 * views, and points one shared AudioCommentViewModel at the item, whose paged list feeds the
 * comment adapter. EventBus events for play count, comment add, delete and like, playback status,
 * login change and menu clicks update the cached FeedItem and steer the list; several handlers do
 * nothing unless the fragment is resumed. Registration runs from onCreate to onDestroy, and the
 * view is inflated once and reused.
 */
package com.draretix.video.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.CommentActivity;
import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Tag;
import com.draretix.video.data.UploadResult;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.event.Event;
import com.draretix.video.feed.comment.CommentRepositoryParam;
import com.draretix.video.feed.comment.normal.CommonCommentViewHolder;
import com.draretix.video.feed.comment.scroll.AudioPlayStatRecorder;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentAdapter;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentHeadHolder;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentViewHolder;
import com.draretix.video.feed.comment.scroll.repository.AudioCommentViewModel;
import com.draretix.video.feed.decorate.AudioRecordHelper;
import com.draretix.video.feed.decorate.TagHelper;
import com.draretix.video.feed.share.ShareDialogFragment;
import com.draretix.video.feed.voice.VoicePanelActivity;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.upload.UploadHelper;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.ListUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.scalerecyclerview.DiscreteRecyclerView;
import com.draretix.video.widget.scalerecyclerview.transform.Pivot;
import com.draretix.video.widget.scalerecyclerview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply the content layout, the current user and the FeedInfoViewModel. They may
 * override the hooks isAudioSupported, canShowTag, onVisibilityChanged, onScrollIdle,
 * onAudioStateChanged and onScrollListenerAttached.
 */
public abstract class VideoDecorateFragment extends Fragment {

  /**
   * Kept past view destruction so onCreateView can hand back the same root instead of inflating
   * again.
   */
  private FragmentAudioFragmentBinding binding;
  /**
   * The item last delivered by liveItem, or null; the comment event handlers compare its video.vid
   * with the event's vid.
   */
  private FeedItem feedItem;
  /**
   * Set by applyTag and consumed when a null item arrives, which then re-enables list scrolling.
   */
  private boolean tagPending;
  /**
   * Last count from EventPlayCount. At 3 it triggers the share animation and the automatic scroll
   * to the first comment; below 3 it blocks auto-play at adapter position 0.
   */
  private int playCount;
  /**
   * Besides recording, its non-null value marks that onViewCreated setup has already run.
   */
  private AudioRecordHelper audioRecordHelper;
  private LinkedList<View> fadeViews;
  private FeedInfoViewModel feedInfoViewModel;
  private UploadHelper uploadHelper;
  private ScrollAudioCommentAdapter commentAdapter;
  private AudioCommentViewModel audioCommentViewModel;
  /**
   * Set when a voice comment is added, so the next submitted page scrolls to the first comment;
   * reset for each new item.
   */
  private boolean pendingScrollToTop;
  /**
   * Once true, tryScrollToFirstComment leaves the list alone; it is set on the first scroll start
   * and reset per item.
   */
  private boolean hasScrolled;
  /**
   * True while the comment list is not idle; AudioRecordHelper reads it through hasLoginCheck.
   */
  private boolean scrolling;
  /**
   * Set when a login event reports logged out; lets the next item enable scrolling even if it is
   * the first item shown.
   */
  private boolean loggedOut;
  /**
   * Set when the last entry of the list is deleted, so the next submitted page jumps to the end.
   */
  private boolean pendingScrollToLast;
  private TagHelper tagHelper;
  /**
   * Fades the overlay views according to vertical scroll distance. The base class only hands it to
   * onScrollListenerAttached, so fading happens only where a subclass attaches it.
   */
  private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    private FloatEvaluator evaluator = new FloatEvaluator();
    private int totalDy;

    @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        // Restarts the distance count for the next gesture and returns the views to full opacity.
        totalDy = 0;
        setFadeAlpha(1);
      }
      scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      totalDy += dy;
      if (totalDy == 0)
        return;
      // Alpha dips to 0 at half the list height and rises again. With height 1000: totalDy 250
      // gives |250-500|/500 = 0.5, totalDy 500 gives 0, totalDy 1000 gives 1. Because the
      // evaluator maps 0..1 onto 0..1, the alpha equals the fraction.
      float fraction = Math.abs((Math.abs(totalDy) - recyclerView.getHeight() / 2F) / (recyclerView.getHeight() / 2f));
      Float alpha = evaluator.evaluate(fraction, 0, 1);
      setFadeAlpha(alpha);
    }
  };
  /**
   * The three DiscreteRecyclerView listeners are kept in fields so onDestroy can remove the same
   * instances.
   */
  private DiscreteRecyclerView.ScrollListener<CommonCommentViewHolder> scrollListener;
  private DiscreteRecyclerView.OnItemChangedListener<CommonCommentViewHolder> itemChangedListener;
  private DiscreteRecyclerView.ScrollStateChangeAdapter<RecyclerView.ViewHolder> scrollStateListener;
  /**
   * Voice comment count, shared by the adapter and the binding's progress view; it is set from the
   * item's statistics.
   */
  private ObservableInt audioCountObservable = new ObservableInt();

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Events arrive from here until the unregister in onDestroy, including while no view exists.
    EventBus.getDefault().register(this);
  }

  @Nullable @Override public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A retained root may still be attached to a previous container. Android refuses to add a view
    // that already has a parent, so it is detached first.
    if (binding != null) {
      ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
      if (parent != null) {
        parent.removeView(binding.getRoot());
      }
      return binding.getRoot();
    }
    // attachToRoot is false because the fragment manager adds the returned root itself.
    binding = FragmentAudioFragmentBinding.inflate(inflater, container, false);
    // Subclass content goes into rootLayout before the count observable is bound.
    inflateContentView(inflater, binding.rootLayout, savedInstanceState);
    binding.setObservableProgress(audioCountObservable);
    return binding.getRoot();
  }

  /**
   * Inflates the subclass content into the root layout.
   *
   * @param inflater {@link LayoutInflater} instance
   * @param root the root layout.
   * @param savedInstanceState {@link Bundle} instance
   */
  protected abstract void inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      @Nullable Bundle savedInstanceState);

  /**
   * Setup order matters: initCommentList creates the adapter used by later steps, and LiveData
   * delivers liveItem only once the fragment is started, so tagHelper, created after
   * observeFeedItem, exists before the first changeFeedItem.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A retained view was already set up when it was first created.
    if (audioRecordHelper != null) {
      return;
    }
    initAudioRecord();
    initCommentList();
    observeFeedItem();
    initTagHelper();
    adjustStatusBarPadding();
    onScrollListenerAttached(onScrollListener);
    collectFadeViews();
  }

  /**
   * Tag display follows canShowTag and topic display follows isAudioSupported, both read through
   * the callback each time TagHelper asks.
   */
  private void initTagHelper() {
    tagHelper = new TagHelper(this, binding, new TagHelper.TagCallback() {
      @Override public boolean isTagEnabled() {
        return canShowTag();
      }

      @Override public boolean isTopicEnabled() {
        return isAudioSupported();
      }
    });
    binding.setTagHelper(tagHelper);
  }

  /**
   * Hook, false by default. When false, setAudioModeViews leaves imageView and videoFollowView
   * alone and TagHelper disables topics.
   */
  protected boolean isAudioSupported() {
    return false;
  }

  /**
   * Moves firstText below the status bar and gives secondaryView only the height beyond the normal
   * bar. Example: bar 96 px and normal 72 px give secondaryView 24 px; a bar of 72 px or less
   * leaves it untouched.
   */
  private void adjustStatusBarPadding() {
    int statusBarHeight = DeviceUtil.getStatusBarHeight();
    if (statusBarHeight > 0) {
      ViewUtil.addTopOffset(binding.firstText, statusBarHeight, true);
      int secondaryView = statusBarHeight - getResources().getDimensionPixelSize(R.dimen.normal_statusbar_height);
      if (secondaryView > 0) {
        ViewUtil.setHeight(binding.secondaryView, secondaryView);
      }
    }
  }

  /**
   * Hook for subclasses; the base class does nothing on visibility changes.
   */
  public void onVisibilityChanged(boolean visible) {
    // empty implementation, will be overrode
  }

  /**
   * Applies the tag with false, unlike the true used for feed items, and remembers it so a later
   * null item re-enables scrolling.
   */
  public void applyTag(Tag tag) {
    if (tag == null)
      return;
    tagPending = true;
    tagHelper.updateTag(tag, false);
  }

  private void observeFeedItem() {
    feedInfoViewModel = getFeedInfoViewModel();
    // Observed with the fragment as owner rather than the view lifecycle; because setup runs once,
    // a single observer exists for the fragment's life.
    feedInfoViewModel.liveItem.observe(this, new Observer() {
      // Whether some item was shown before the one now arriving.
      private boolean hadPrevious;

      @Override public void onChanged(Object object) {
        changeFeedItem((FeedItem) object);
      }

      public void changeFeedItem(FeedItem feedItem) {
        if (feedItem != null) {
          LogUtils.logTagged("VideoDecorateFragment.java", "changeItem : " + feedItem.like_status + feedItem.video.vid + "---" + feedItem.video.play_url);
          hadPrevious = VideoDecorateFragment.this.feedItem != null;
          // The same instance delivered again skips the reset and only clamps the count and
          // refreshes media info below.
          if (VideoDecorateFragment.this.feedItem != feedItem) {
            VideoDecorateFragment.this.feedItem = feedItem;
            pendingScrollToTop = false;
            hasScrolled = false;
            pendingScrollToLast = false;
            binding.videoProgressBar.resetProgress();
            AudioPlayer.getInstance().restoreVolume();
            MyVideoPlayer.getInstance().unmute();
            // The first item of the fragment keeps comment scrolling off unless a logout happened
            // since; the logout flag is consumed here.
            binding.discreteRecyclerView.setScrollEnabled(hadPrevious || loggedOut);
            loggedOut = false;
            // Runs before updateParam because the first call creates audioCommentViewModel.
            bindAudioComments();
            // Only items for which isVideoAudit is true get the voice comment panel and audio-mode
            // views.
            if (VideoDecorateFragment.this.feedItem.isVideoAudit()) {
              showCommentPanel();
              setAudioModeViews(true);
              if (hadPrevious) {
                // The play statistics are cleared only when switching from an earlier item, not
                // for the first one.
                AudioPlayStatRecorder.getInstance().clear();
              }
              // Loads the new item's comments, then stops any voice comment still playing for the
              // previous item.
              audioCommentViewModel.updateParam(buildCommentParam());
              AudioPlayer.getInstance().stop();
            } else {
              hideCommentPanel();
              setAudioModeViews(false);
            }
            tagHelper.updateTag(VideoDecorateFragment.this.feedItem.tag, true);
            EventBus.getDefault().post(new Event.EventPostResetShareIcon());
          }
          // Clamps a negative comment count to 0, e.g. -2 becomes 0.
          if (VideoDecorateFragment.this.feedItem.statistics != null) {
            VideoDecorateFragment.this.feedItem.statistics.comment_count = Math.max(VideoDecorateFragment.this.feedItem.statistics.comment_count, 0);
          }
          // Media info is refreshed on every delivery of an item for which isVideoAudit is true,
          // including redeliveries of the same instance.
          if (VideoDecorateFragment.this.feedItem.isVideoAudit()) {
            binding.mediaInfoLayout.setFeedItem(feedItem);
          }
        } else {
          // A null item clears the media info, hides the comment panel and restores plain-mode
          // views.
          VideoDecorateFragment.this.feedItem = null;
          binding.mediaInfoLayout.setFeedItem(null);
          hideCommentPanel();
          setAudioModeViews(false);
          tagHelper.refreshTagFromFeed();
          if (tagPending) {
            binding.discreteRecyclerView.setScrollEnabled(true);
            tagPending = false;
          }
        }
      }
    });
  }

  /**
   * Example: supports false with an item shows firstText as GONE; supports false with no item
   * shows it VISIBLE. lastText shows only in audio mode for an item whose warn equals 1.
   */
  private void setAudioModeViews(boolean supports) {
    ViewUtil.setVisibility(binding.firstText, !supports && this.feedItem != null ? View.GONE : View.VISIBLE);
    if (isAudioSupported()) {
      ViewUtil.setVisibility(binding.imageView, !supports && this.feedItem != null ? View.GONE : View.VISIBLE);
      ViewUtil.setVisibility(binding.videoFollowView, !supports && this.feedItem != null ? View.GONE : View.VISIBLE);
    }
    ViewUtil.setVisibility(binding.viewSwitcher, supports ? View.VISIBLE : View.GONE);
    ViewUtil.setVisibility(binding.voiceRecordButton, supports ? View.VISIBLE : View.GONE);
    ViewUtil.setVisibility(binding.backgroundView, supports ? View.VISIBLE : View.GONE);
    ViewUtil.setVisibility(binding.mediaInfoLayout, supports ? View.VISIBLE : View.GONE);
    ViewUtil.setVisibility(binding.lastText, supports && this.feedItem != null && 1 == this.feedItem.warn ? View.VISIBLE : View.GONE);
  }

  /**
   * Wires the comment adapter and the transition effects to discreteRecyclerView. The listeners
   * below auto-play the centred voice comment and cross-fade neighbouring holders.
   */
  private void initCommentList() {
    commentAdapter = new ScrollAudioCommentAdapter(this, audioCountObservable);
    binding.discreteRecyclerView.setAdapter(commentAdapter);
    // secondText is hidden while the ScrollAudioCommentHeadHolder is attached and shown again when
    // it detaches.
    binding.discreteRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override public void onChildViewAttachedToWindow(@NonNull View view) {
        RecyclerView.ViewHolder holder = binding.discreteRecyclerView.getChildViewHolder(view);
        LogUtils.logTagged("VideoDecorateFragment.java", "onChildViewAttachedToWindow() called with: v = [" + (holder == null ? null : holder.getClass().getSimpleName()) + "]");
        if (!ScrollAudioCommentHeadHolder.class.isInstance(holder))
          return;
        ViewUtil.hide(binding.secondText);
        // A tap on the head opens the voice panel for the item shown.
        view.setOnClickListener(v -> VoicePanelActivity.start(v.getContext(), feedItem));
      }

      @Override public void onChildViewDetachedFromWindow(@NonNull View view) {
        RecyclerView.ViewHolder holder = binding.discreteRecyclerView.getChildViewHolder(view);
        LogUtils.logTagged("VideoDecorateFragment.java", "onChildViewDetachedFromWindow() called with: v = [" + (holder == null ? null : holder.getClass().getSimpleName()) + "]");
        if (!ScrollAudioCommentHeadHolder.class.isInstance(holder))
          return;
        ViewUtil.show(binding.secondText);
      }
    });
    // Transitions take 150 ms, and items scale between 0.82 and 1.0 around their left edge.
    binding.discreteRecyclerView.setItemTransitionTimeMillis(150);
    binding.discreteRecyclerView.setItemTransformer(new ScaleTransformer.Builder().pivotX(Pivot.X.LEFT).setMinScale(0.82f).setMaxScale(1.0f).build());

    // Auto-plays the comment that settles in the centre, after checks for holder type, resumed
    // state, play count and a matching item.
    itemChangedListener = new DiscreteRecyclerView.OnItemChangedListener<CommonCommentViewHolder>() {
      @Override public void onItemChanged(@Nullable CommonCommentViewHolder currentItemHolder, int adapterPosition) {
        LogUtils.logTagged("VideoDecorateFragment.java", "onCurrentItemChanged() called with: adapterPosition = [" + adapterPosition
            + "], current position = [" + binding.discreteRecyclerView.getCurrentItem() + "]");
        if (!ScrollAudioCommentViewHolder.class.isInstance(currentItemHolder))
          return;
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
          return;
        // Example: playCount 2 at position 0 returns; playCount 3 at position 0, or any count at
        // position 1, continues.
        if (playCount < 3 && adapterPosition < 1) {
          return;
        }
        // The comment is read from the view tag and its vid compared, so a holder left from an
        // earlier item does not start playing.
        Comment comment = (Comment) currentItemHolder.itemView.getTag(R.id.item_comment);
        if (feedItem == null || comment == null || comment.vid != feedItem.video.vid) {
          LogUtils.logTagged("VideoDecorateFragment.java", "has change feed item");
          return;
        }
        ScrollAudioCommentViewHolder commentViewHolder = (ScrollAudioCommentViewHolder) currentItemHolder;
        // Shows the holder fully, then scrollToCommentPosition with false calls autoPlayVoice2.
        commentViewHolder.setProgress(1);
        scrollToCommentPosition(adapterPosition, false);
      }
    };
    binding.discreteRecyclerView.addOnItemChangedListener(itemChangedListener);
    // Cross-fades the two holders involved in a swipe. Example: fraction 0.3 moving forward sets
    // current progress 0.7 and new voice progress 0.3; moving back sets current voice progress 0.7
    // and new progress 0.3.
    scrollListener = new DiscreteRecyclerView.ScrollListener<CommonCommentViewHolder>() {
      @Override public void onScroll(
          float v, int currentPosition, int newPosition, @Nullable CommonCommentViewHolder currentHolder, @Nullable CommonCommentViewHolder newCurrent) {
        LogUtils.logTagged("VideoDecorateFragment.java", "onScroll() called with: fraction = [" + v + "], currentPosition = [" + currentPosition + "], newPosition = [" + newPosition + "]");
        // The absolute value is taken because the raw value's sign depends on direction, which is
        // already decided by comparing positions.
        float fraction = Math.abs(v);
        if (currentPosition < newPosition) {
          if (currentHolder instanceof ScrollAudioCommentViewHolder)
            ((ScrollAudioCommentViewHolder) currentHolder).setProgress(1 - fraction);
          if (newCurrent instanceof ScrollAudioCommentViewHolder)
            ((ScrollAudioCommentViewHolder) newCurrent).setVoiceProgress(fraction);
        } else {
          if (currentHolder instanceof ScrollAudioCommentViewHolder)
            ((ScrollAudioCommentViewHolder) currentHolder).setVoiceProgress(1 - fraction);
          if (newCurrent instanceof ScrollAudioCommentViewHolder)
            ((ScrollAudioCommentViewHolder) newCurrent).setProgress(fraction);
        }
      }
    };
    binding.discreteRecyclerView.addScrollListener(scrollListener);
    scrollStateListener = new DiscreteRecyclerView.ScrollStateChangeAdapter<RecyclerView.ViewHolder>() {
      @Override public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        super.onScrollStart(currentItemHolder, adapterPosition);
        // onScrollIdle runs on the first scroll start per item, and on any scroll start while the
        // video player is paused.
        if (!hasScrolled || MyVideoPlayer.getInstance().isPaused()) {
          hasScrolled = true;
          onScrollIdle();
        }
      }

      @Override public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        super.onScrollEnd(currentItemHolder, adapterPosition);
        // When a swipe settles, both neighbours of the centred position hide their overlay and
        // stop their voice.
        RecyclerView.ViewHolder lastHolder = binding.discreteRecyclerView.findViewHolderForAdapterPosition(adapterPosition - 1);
        if (lastHolder instanceof ScrollAudioCommentViewHolder) {
          ScrollAudioCommentViewHolder holder = (ScrollAudioCommentViewHolder) lastHolder;
          holder.hideOverlay();
          holder.stopVoice();
        }
        lastHolder = binding.discreteRecyclerView.findViewHolderForAdapterPosition(adapterPosition + 1);
        if (lastHolder instanceof ScrollAudioCommentViewHolder) {
          ScrollAudioCommentViewHolder holder = (ScrollAudioCommentViewHolder) lastHolder;
          holder.hideOverlay();
          holder.stopVoice();
        }
      }
    };
    binding.discreteRecyclerView.addScrollStateChangeListener(scrollStateListener);
  }

  /**
   * Hook called from onScrollStart; empty by default.
   */
  protected void onScrollIdle() {
  }

  /**
   * Updates the count on every item. The view model and its two observers are created only once
   * and later items reuse them through updateParam.
   */
  private void bindAudioComments() {
    audioCountObservable.set(feedItem.statistics == null ? 0 : feedItem.statistics.audio_count);
    if (audioCommentViewModel != null) {
      return;
    }
    // Created from the item being bound, so its first load already targets that item.
    audioCommentViewModel = new AudioCommentViewModel((Application) Utils.getContext(), buildCommentParam());
    audioCommentViewModel.getPagedComments().observe(this, new Observer() {
      @Override public void onChanged(Object o) {
        onPagedCommentsChanged((PagedList) o);
      }

      public void onPagedCommentsChanged(PagedList<Comment> comments) {
        LogUtils.logTagged("VideoDecorateFragment.java", "onChanged() called with: comments = [" + comments + "], currentFeedItem = [" + (feedItem == null ? 0L : feedItem.video.vid) + "]");
        // Pages that arrive while no item is shown are ignored.
        if (feedItem == null)
          return;
        // The checks compare the displayed child first, so showNext runs only when the wanted view
        // (thirdText for an empty list, containerLayout otherwise) is not already showing.
        if (ListUtil.isListEmpty(comments)) {
          if (binding.viewSwitcher.getCurrentView() != binding.thirdText)
            binding.viewSwitcher.showNext();
        } else {
          if (binding.viewSwitcher.getCurrentView() != binding.containerLayout) {
            binding.viewSwitcher.showNext();
            ViewUtil.show(binding.discreteRecyclerView);
          }
          // The callback runs once the new list is committed; it resets the scroll position before
          // applying a pending scroll.
          commentAdapter.submitList(comments, new Runnable() {
            @Override public void run() {
              binding.discreteRecyclerView.resetScroll();
              commentAdapter.notifyDataSetChanged();
              // After a comment is added with the list at item 0 and playCount at most 3, the
              // scroll is posted so it runs after layout, and forced past the playCount == 3
              // check.
              if (pendingScrollToTop && binding.discreteRecyclerView.getCurrentItem() == 0 && playCount <= 3) {
                binding.discreteRecyclerView.post(new Runnable() {
                  @Override public void run() {
                    tryScrollToFirstComment(true);
                  }
                });
              } else if (pendingScrollToLast) {
                // Jumps to the second-to-last adapter position, e.g. 3 when the adapter holds 5
                // items, and clears the flag.
                binding.discreteRecyclerView.scrollToPosition(commentAdapter.getItemCount() - 2);
                pendingScrollToLast = false;
              }
              // Cleared after every non-empty submission, whether or not a scroll happened.
              pendingScrollToTop = false;
            }
          });
        }
      }
    });
    audioCommentViewModel.uploadResult.observe(this, new Observer() {
      @Override public void onChanged(Object o) {
        onUploadResultChanged((UploadResult) o);
      }

      public void onUploadResultChanged(UploadResult uploadResult) {
        // state 2: upload finished, state 3: upload failed
        if (uploadResult.state == 2) {
          // A finished upload is handed to uploadComment; any state other than 2 or 3 is ignored.
          audioCommentViewModel.uploadComment(uploadResult.comment);
        } else if (uploadResult.state == 3) {
          Utils.showToast(R.string.tip_upload_audio_failure);
        }
      }
    });
  }

  /**
   * With no item the param has vid 0, an empty cursor and an empty list; otherwise the item's
   * comments are copied into a new LinkedList.
   */
  private CommentRepositoryParam buildCommentParam() {
    List<Comment> commentList = new LinkedList<>();
    long vid = 0;
    String cursor = "";
    if (feedItem != null) {
      if (feedItem.audio_comment_list != null) {
        commentList.addAll(feedItem.audio_comment_list);
      }
      cursor = feedItem.audio_comment_cursor;
      vid = feedItem.video.vid;
    }
    return new CommentRepositoryParam(vid, -1, commentList, cursor);
  }

  /**
   * The callback reads fields at call time, so the helper always sees the current item, scroll
   * state and view model; the view model is null until the first item arrives.
   */
  private void initAudioRecord() {
    audioRecordHelper = new AudioRecordHelper(this, binding, new AudioRecordHelper.AudioRecordCallback() {
      @Override public boolean hasLoginCheck() {
        return scrolling;
      }

      @Override public AudioCommentViewModel getViewModel() {
        return audioCommentViewModel;
      }

      @Override public FeedItem getFeedItem() {
        return feedItem;
      }
    });
  }

  /**
   * Expects the holder at the position to be a ScrollAudioCommentViewHolder and returns if none is
   * laid out. With fromScroll true it asks the holder to scrollToNext, but only while the list
   * sits at item 0; otherwise it starts the voice.
   */
  private void scrollToCommentPosition(int adapterPosition, boolean fromScroll) {
    ScrollAudioCommentViewHolder nextViewHolder = (ScrollAudioCommentViewHolder) binding.discreteRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
    if (nextViewHolder == null)
      return;
    if (fromScroll) {
      if (binding.discreteRecyclerView.getCurrentItem() == 0) {
        nextViewHolder.scrollToNext();
      }
    } else {
      nextViewHolder.autoPlayVoice2();
    }
  }

  /**
   * Fades the comment list and the media info together.
   */
  private void showCommentPanel() {
    animateCommentList(true);
    animateFeedInfo(true);
  }

  private void hideCommentPanel() {
    animateCommentList(false);
    animateFeedInfo(false);
  }

  /**
   * A 300 ms alpha fade. On show, the list is made visible at start only if the item has voice
   * comments and the container is displayed; on hide, it becomes invisible at the end and the
   * centred voice pauses.
   */
  private void animateCommentList(final boolean show) {
    binding.viewSwitcher.animate().alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (show && feedItem != null && !ListUtil.isListEmpty(feedItem.audio_comment_list) && binding.viewSwitcher.getCurrentView() == binding.containerLayout) {
          ViewUtil.show(binding.discreteRecyclerView);
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!show && binding.viewSwitcher.getCurrentView() == binding.containerLayout) {
          ViewUtil.invisible(binding.discreteRecyclerView);
          updateCurrentCommentPlayback(false);
        }
      }
    }).setDuration(300).start();
  }

  /**
   * Looks up the holder at the current item's layout position and plays or pauses its voice; other
   * holder types are left alone.
   */
  public void updateCurrentCommentPlayback(boolean playing) {
    RecyclerView.ViewHolder currentHolder = binding.discreteRecyclerView.findViewHolderForLayoutPosition(binding.discreteRecyclerView.getCurrentItem());
    if (currentHolder instanceof ScrollAudioCommentViewHolder) {
      // @formatter:off
      if (playing) ((ScrollAudioCommentViewHolder) currentHolder).autoPlayVoice2(); else ((ScrollAudioCommentViewHolder) currentHolder).pauseVoice();
      // @formatter:on
    }
  }

  /**
   * A 300 ms fade of the media info panel, shown at start only for items for which isVideoAudit is
   * true.
   */
  private void animateFeedInfo(final boolean show) {
    binding.mediaInfoLayout.animate().alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {//fade
      @Override public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (feedItem != null && feedItem.isVideoAudit()) {
          if (show) {
            ViewUtil.show(binding.mediaInfoLayout);
          }
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The && binds tighter, so the panel is hidden after any fade-out, and after a fade-in
        // when the item is not one for which isVideoAudit is true. With a null item and show true,
        // it stays.
        if (feedItem != null && !feedItem.isVideoAudit() || !show) {
          ViewUtil.hide(binding.mediaInfoLayout);
        }
        binding.mediaInfoLayout.clearAnimation();
      }
    }).setDuration(300).start();
  }

  /**
   * Fixed set of views that setFadeAlpha changes; its order does not matter.
   */
  private void collectFadeViews() {
    fadeViews = new LinkedList<>();
    fadeViews.add(binding.viewSwitcher);
    fadeViews.add(binding.mediaInfoLayout);
    fadeViews.add(binding.firstText);
    fadeViews.add(binding.videoFollowView);
    fadeViews.add(binding.imageView);
    fadeViews.add(binding.videoProgressBar);
  }

  private void setFadeAlpha(float alpha) {
    // Guards against scroll callbacks that arrive before collectFadeViews runs.
    if (ListUtil.isListEmpty(fadeViews)) {
      return;
    }
    for (View view : fadeViews) {
      view.setAlpha(alpha);
    }
  }

  /**
   * Handles menu types 2 (comments), 3 (share), 6 (upload) and 7 (author profile). Nothing happens
   * unless the activity is alive, an item is set and the fragment is resumed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventClickMediaInfoMenu(Event.EventClickMediaInfoMenu event) {
    if (!ActivityUtils.isActivityAlive(getContext()) || feedItem == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
      return;
    }

    if (event.menuType == 2) {
      // The panel is hidden before CommentActivity opens; onActivityResult shows it again on an OK
      // result with request code 1001.
      hideCommentPanel();
      if (feedItem.video != null) {
        CommentActivity.launch(this, new CommentActivityLaunchParam(feedItem.video.vid, feedItem.statistics.comment_count, 0));
      }
    } else if (event.menuType == 3) {
      ShareDialogFragment.show(getFragmentManager(), event.feedItem, feedInfoViewModel);
    } else if (event.menuType == 6) {
      // The upload action goes through SingleRouteCall with a LoginValidator added. The
      // UploadHelper is created once, then register is called on each run.
      SingleRouteCall.getInstance().setAction(new Action() {
        @Override public void onAction(@Nullable Parcelable parcelable) {
          if (uploadHelper == null) {
            uploadHelper = new UploadHelper(VideoDecorateFragment.this);
          }
          uploadHelper.register();
        }
      }).addValid(new LoginValidator(getFragmentManager())).next();
    } else if (event.menuType == 7) {
      UserInfo currentUser = getCurrentUser();
      // Opens the profile only when the item has an author, a current user exists and their uids
      // differ.
      if (feedItem.author != null && currentUser != null && feedItem.author.uid != currentUser.uid) {
        ProfileActivity.start(getContext(), feedItem.author);
      }
    }
  }

  /**
   * Returns the logged-in user or null; used by the profile menu check.
   */
  protected abstract UserInfo getCurrentUser();

  /**
   * Counts the new comment for the current item. Position 2 marks a voice comment, which is also
   * put into the item's list and the paged list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventAddComment(Event.EventAddComment event) {
    if (feedItem == null || event == null || event.getComment() == null) {
      return;
    }
    LogUtils.logTagged("VideoDecorateFragment.java", "onEventAddComment() called with: currentFeedItem vid = [" + feedItem.video.vid + "], comment vid = [" + event.getComment().getVid() + "]");
    if (feedItem.video.vid != event.getComment().getVid()) {
      return;
    }
    feedItem.statistics.comment_count++;
    if (event.getPosition() == 2) {
      feedItem.statistics.audio_count++;
      if (feedItem.audio_comment_list == null) {
        feedItem.audio_comment_list = new ArrayList<>();
      }
      int currentPosition = this.binding.discreteRecyclerView.getCurrentItem();
      // Relies on Comment equality so the same comment is not added twice.
      if (!feedItem.audio_comment_list.contains(event.getComment())) {
        // Example: current position 3 with 5 listed comments inserts at 0; position 7 with 5
        // comments appends at index 5; -1 inserts at 0.
        int index = currentPosition < 0 || currentPosition <= feedItem.audio_comment_list.size() ? 0 : feedItem.audio_comment_list.size();
        feedItem.audio_comment_list.add(index, event.getComment());
      }
      // Set before insertComment so the page submitted afterwards sees it.
      pendingScrollToTop = true;
      audioCommentViewModel.insertComment(event.getComment(), currentPosition);
      // The count observable is updated only once an adapter is attached.
      if (binding.discreteRecyclerView.getAdapter() != null) {
        audioCountObservable.set(feedItem.statistics.audio_count);
      }
    }
    // Media info and the shared view model are refreshed for both text and voice comments.
    binding.mediaInfoLayout.setFeedItem(feedItem);
    feedInfoViewModel.updateItem(feedItem);
  }

  /**
   * Counts the deletion for the current item; comment type 2 also removes it from the paged list
   * and the item's list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventDeleteComment(Event.EventDeleteComment event) {
    if (feedItem == null || event == null || event.getComment() == null) {
      return;
    }
    LogUtils.logTagged("VideoDecorateFragment.java", "onEventDeleteComment() called with: currentFeedItem vid = [" + feedItem.video.vid + "], comment vid = [" + event.getComment().getVid() + "]");
    if (feedItem.video.vid != event.getComment().getVid()) {
      return;
    }
    feedItem.statistics.comment_count--;
    if (event.getComment().getCommentType() == 2) {
      feedItem.statistics.audio_count--;
      PagedList<Comment> currentList = ((ScrollAudioCommentAdapter) binding.discreteRecyclerView.getAdapter()).getCurrentList();
      if (ListUtil.isListEmpty(currentList))
        return;
      int size = currentList.size();
      // Linear search matching both cid and vid; null entries in the PagedList are skipped.
      for (int index = 0; index < size; index++) {
        Comment comment = currentList.get(index);
        if (comment == null || event.getComment().getCid() != comment.getCid() || event.getComment().getVid() != comment.getVid())
          continue;
        // Deleting the final entry arranges for the next page to land on the end.
        if (index == size - 1) {
          pendingScrollToLast = true;
        }
        audioCommentViewModel.deleteComment(comment);
        break;
      }
      // The item's own list is also pruned, so a later buildCommentParam does not bring the
      // comment back.
      Iterator<Comment> iterator = feedItem.audio_comment_list.iterator();
      while (iterator.hasNext()) {
        Comment comment = iterator.next();
        if (event.getComment().getCid() == comment.getCid() && event.getComment().getVid() == comment.getVid()) {
          iterator.remove();
          break;
        }
      }
      audioCountObservable.set(feedItem.statistics.audio_count);
    }
    binding.mediaInfoLayout.setFeedItem(feedItem);
    feedInfoViewModel.updateItem(feedItem);
  }

  /**
   * Updates like state in place on the matching listed comment and rebinds its holder if it is on
   * screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventCommentLike(Event.EventCommentLike event) {
    if (feedItem == null) {
      return;
    }
    LogUtils.logTagged("VideoDecorateFragment.java", "onEventAddComment() called with: currentFeedItem vid = [" + feedItem.video.vid + "], comment vid = [" + event.getOwnerId() + "]");
    if (feedItem.video.vid != event.getOwnerId()) {
      return;
    }
    PagedList<Comment> currentList = ((ScrollAudioCommentAdapter) binding.discreteRecyclerView.getAdapter()).getCurrentList();
    if (ListUtil.isListEmpty(currentList))
      return;
    int size = currentList.size();
    for (int index = 0; index < size; index++) {
      Comment comment = currentList.get(index);
      if (comment == null || event.getCommentId() != comment.getCid() || event.getOwnerId() != comment.getVid())
        continue;
      comment.setLikeStatus(event.isLiked() ? 1 : 0);
      comment.setLikeCount(event.getLikeCount());
      // adapter positions are shifted by one against the list because of the head item
      ScrollAudioCommentViewHolder viewHolder = (ScrollAudioCommentViewHolder) binding.discreteRecyclerView.findViewHolderForAdapterPosition(index + 1);
      if (viewHolder != null) {
        viewHolder.bindComment(comment);
      }
      break;
    }
    // Pushes the item back to the view model whether or not a matching comment was found.
    feedInfoViewModel.updateItem(feedItem);
  }

  /**
   * Ignored unless resumed. The state hook runs first, then the share hint, then the automatic
   * scroll, all with the new count.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventPlayCount(Event.EventPlayCount event) {
    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
      return;
    playCount = event.getCount();
    onAudioStateChanged(playCount, event.isFirstPlay());
    showAudioCountHint();
    tryScrollToFirstComment(false);
  }

  /**
   * Hook; by default the progress bar starts updating on the first play, when playCount is 1.
   */
  protected void onAudioStateChanged(int playCount, boolean hasPlayed) {
    if (playCount == 1) {
      binding.videoProgressBar.startProgressUpdates();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventAudioCommentPlayStatus(Event.EventAudioCommentPlayStatus event) {
    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
      return;
    // An empty adapter means no holder can be played or paused.
    if (binding.discreteRecyclerView.getAdapter().getItemCount() == 0)
      return;
    if (event.getPlaying()) {
      updateCurrentCommentPlayback(true);
    } else {
      updateCurrentCommentPlayback(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onLoginStatusChange(Event.LoginStatusChange event) {
    if (event == null)
      return;
    // Only the logout state is kept; changeFeedItem reads and clears it.
    loggedOut = !event.loggedIn;
  }

  /**
   * Runs the share animation only when the count is exactly 3.
   */
  private void showAudioCountHint() {
    if (playCount != 3) {
      return;
    }
    binding.mediaInfoLayout.startShareAnimation();
  }

  /**
   * Without force, it moves only at playCount 3. It never moves while recording or once the user
   * has scrolled; it then asks position 1 to scroll on.
   */
  private void tryScrollToFirstComment(boolean force) {
    if (playCount != 3 && !force)
      return;
    if (binding.voiceRecordButton.isRecording())
      return;
    if (hasScrolled)
      return;
    scrollToCommentPosition(1, true);
  }

  /**
   * Only an OK result counts; request code 1001 brings the comment panel back.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    if (Activity.RESULT_OK != resultCode) {
      return;
    }
    if (1001 == requestCode) {
      showCommentPanel();
    }
  }

  /**
   * On pause, the video player is unmuted, AudioPlayer resumes and listens for volume, and the
   * list scroll is reset.
   */
  @Override public void onPause() {
    super.onPause();
    MyVideoPlayer.getInstance().unmute();
    AudioPlayer.getInstance().resume();
    binding.discreteRecyclerView.resetScroll();
    AudioPlayer.getInstance().startVolumeListening();
  }

  /**
   * Scrolling is disabled here and re-enabled only by a later item change or the tagPending path.
   * The centred voice is paused before the player is released.
   */
  @Override public void onStop() {
    super.onStop();
    AudioPlayer.getInstance().stop();
    binding.discreteRecyclerView.setScrollEnabled(false);
    updateCurrentCommentPlayback(false);
    AudioPlayer.getInstance().release();
  }

  /**
   * Removes the listener instances saved in fields and disposes the recorder; unregistering from
   * EventBus ends event delivery.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    audioRecordHelper.dispose();
    AudioPlayStatRecorder.getInstance().clear();
    binding.discreteRecyclerView.removeOnItemChangedListener(itemChangedListener);
    binding.discreteRecyclerView.removeScrollListener(scrollListener);
    binding.discreteRecyclerView.removeScrollStateChangeListener(scrollStateListener);
    binding.mediaInfoLayout.release();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Receives the fade listener; the base class never attaches it.
   */
  protected void onScrollListenerAttached(RecyclerView.OnScrollListener onScrollListener) {

  }

  /**
   * Hook read by TagHelper; tags are enabled by default.
   */
  protected boolean canShowTag() {
    return true;
  }

  /**
   * Called once, from observeFeedItem; its liveItem drives all item changes.
   */
  public abstract FeedInfoViewModel getFeedInfoViewModel();
}
