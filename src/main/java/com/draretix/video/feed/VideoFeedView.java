/*
 * Shows a feed of videos one per page and decides which page plays. A RecyclerView is driven by a
 * PagerLayoutManager, whose listener is built in the constructor. That listener tracks the current
 * position and holder, starts playback through tryPlay when a page is attached or selected, and
 * releases it in onPageReleased. It also keeps a RefreshUIHelper's refresh and load-more switches
 * in step with the first and last page. Paged data arrives through pagedListObserver, which calls
 * the adapter without a null check, so setAdapter must come before the first list. The canPlay
 * flag gates every start, and currentItemLiveData publishes the playing item, or null.
 */
package com.draretix.video.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.VideoFeedItemBinding;
import com.draretix.video.databinding.VideoFeedViewBinding;
import com.draretix.video.event.Event;
import com.draretix.video.guide.GuideViewModel;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.player.VideoPlayerView;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.StringUtil;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.PagerLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class VideoFeedView extends FrameLayout {
    private VideoFeedViewBinding binding;
    /**
     * Last position reported by onPageSelected, starting at 0. The insertion observer reads it to
     * recompute atBottom, and the submitList callback reads it to compare against the player's
     * current url.
     */
    private int currentPosition;

    private PagerLayoutManager pagerLayoutManager;
    private VideoFeedAdapter adapter;

    /**
     * Rows are matched by play_url, so two entries with the same url count as one row; contents
     * are compared with FeedItem.equals. Every VideoFeedAdapter passes this to PagedListAdapter.
     */
    private static final DiffUtil.ItemCallback<FeedItem> diffCallback =
            new DiffUtil.ItemCallback<FeedItem>() {
                @Override
                public boolean areItemsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
                    return TextUtils.equals(oldItem.video.play_url, newItem.video.play_url);
                }

                @Override
                public boolean areContentsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
                    return oldItem.equals(newItem);
                }
            };

    private MutableLiveData<FeedItem> currentItemLiveData;
    private RefreshUIHelper refreshUIHelper;
    private GuideViewModel guideViewModel;

    private PagerLayoutManager.OnViewPagerListener viewPagerListener;

    /**
     * Holder of the page last attached or selected. It is cleared when that page is released, when
     * an empty list arrives and in release(); updatePlayState and stopPlayForView act only on it.
     */
    private VideoFeedHolder currentHolder;

    private boolean canPlay = false;
    private boolean nestedScrollDisabled = false;

    /**
     * Both flags start true and are cached so RefreshUIHelper is only called when a value changes;
     * setRefreshUIHelper pushes the cached values to a newly set helper.
     */
    private boolean atFirstPosition = true;
    private boolean atBottom = true;

    /**
     * Public so the owner can register it on its LiveData of paged lists.
     */
    public Observer<PagedList<FeedItem>> pagedListObserver;

    public VideoFeedView(Context context) {
        this(context, null);
    }

    public VideoFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFeedView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        // The first attribute of the VideoFeedView styleable, default 0, is handed to
        // PagerLayoutManager and also picks the stat event: 1 logs "switch_vertical", and any
        // other value logs "switch_horizon".
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoFeedView, 0, 0);
        final int orientation = typedArray.getInteger(0, 0);
        typedArray.recycle();

        binding = VideoFeedViewBinding.inflate(LayoutInflater.from(context), this, true);

        pagerLayoutManager = new PagerLayoutManager(getContext(), orientation);
        pagerLayoutManager.setViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onPageAttached(View itemView) {
                LogUtils.logMessage("######## onInitComplete : " + itemView);
                // An attached page becomes currentHolder and starts only if canPlay; the outer
                // listener hears about it afterwards.
                tryPlay(itemView);
                if (viewPagerListener != null) {
                    viewPagerListener.onPageAttached(itemView);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View itemView) {
                LogUtils.logMessage("######## onPageSelected : " + position + " , isBottom : " + isBottom);
                currentPosition = position;
                tryPlay(itemView);
                if (viewPagerListener != null) {
                    viewPagerListener.onPageSelected(position, isBottom, itemView);
                }

                StatManager.getInstance().trackEvent(orientation == 1 ? "switch_vertical" : "switch_horizon");

                // Load-more follows isBottom only on change. Moving from position 3 to a last page
                // reporting isBottom true enables it once; further selections at the bottom make
                // no call.
                if (atBottom != isBottom) {
                    atBottom = isBottom;
                    if (refreshUIHelper != null) {
                        refreshUIHelper.setLoadMoreEnabled(atBottom);
                    }
                }

                // Refresh is enabled only at position 0: moving from 0 to 1 disables it, and
                // returning to 0 re-enables it.
                if (atFirstPosition != (position == 0)) {
                    atFirstPosition = position == 0;
                    if (refreshUIHelper != null) {
                        refreshUIHelper.setRefreshEnabled(atFirstPosition);
                    }
                }

                // The first selection past position 0 completes guide step 1 when step one is not
                // pending, otherwise step 2. Nulling the reference makes this run at most once per
                // setGuideViewModel call.
                if (guideViewModel != null && position > 0) {
                    if (!guideViewModel.isStepOnePending()) {
                        guideViewModel.completeStep(1);
                    } else {
                        guideViewModel.completeStep(2);
                    }
                    guideViewModel = null;
                }
            }

            @Override
            public void onPageReleased(boolean isNext, int position, View itemView) {
                // Releases playback only when the released view holds the current holder; see
                // stopPlayForView.
                stopPlayForView(itemView);
                if (viewPagerListener != null) {
                    viewPagerListener.onPageReleased(isNext, position, itemView);
                }
            }
        });
        binding.videoFeedRecyclerView.setLayoutManager(pagerLayoutManager);

        pagedListObserver = new Observer<PagedList<FeedItem>>() {
            @Override
            public void onChanged(PagedList<FeedItem> list) {
                LogUtils.logMessage("######## onChange : " + list.size() + VideoFeedView.this);
                // On a non-empty list, the commit callback skips the rebind when the item at
                // currentPosition already has the player's current url, so the running video is
                // not rebound. Otherwise it posts notifyDataSetChanged: with no delay when
                // attached, and after 300 ms when detached.
                if (list.size() > 0) {
                    ViewUtil.hide(binding.statusText);
                    adapter.submitList(list, new Runnable() {
                        @Override
                        public void run() {
                            // Nothing to refresh when the current item is the one already playing
                            if (adapter.getItemCount() > currentPosition
                                    && adapter.getFeedItemAt(currentPosition) != null
                                    && adapter.getFeedItemAt(currentPosition).video.play_url
                                    .equals(MyVideoPlayer.getInstance().getCurrentUrl())) {
                                return;
                            }
                            long delay = isAttachedToWindow() ? 0L : 300L;
                            postDelayed(() -> refreshAdapter(), delay);
                        }

                        private void refreshAdapter() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // An empty list clears the adapter, publishes a null item and turns playing
                    // off. setCanPlay(false) runs before currentHolder is nulled, so
                    // updatePlayState can still release that holder's player when canPlay was
                    // true.
                    adapter.submitList(list);
                    if (currentItemLiveData != null) {
                        currentItemLiveData.postValue(null);
                    }
                    setCanPlay(false);
                    currentHolder = null;
                    ViewUtil.show(binding.statusText);
                }
            }
        };
    }

    /**
     * Passing null detaches the adapter and registers no observer. Each non-null call registers
     * one more insertion observer on the given adapter.
     */
    public VideoFeedView setAdapter(@Nullable VideoFeedAdapter adapter) {
        binding.videoFeedRecyclerView.setAdapter(adapter);
        this.adapter = adapter;
        if (adapter == null) {
            return this;
        }
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int cp = currentPosition;
                // tp is the index just past the inserted range.
                int tp = positionStart + itemCount;
                LogUtils.logInfo("mCurrentPosition : " + cp + ", --------------- " + tp + " : " + (currentPosition + 1) + "  " + this);
                atFirstPosition = currentPosition == 0;
                if (refreshUIHelper != null) {
                    refreshUIHelper.setRefreshEnabled(atFirstPosition);
                }

                // Example with currentPosition 2: an insert ending at tp 5 (more than 3) clears
                // atBottom, an insert ending at tp 3 sets it, and tp below 3 leaves it unchanged.
                // Unlike onPageSelected, the helper is told on every insert.
                if (tp > currentPosition + 1) {
                    atBottom = false;
                } else if (tp == currentPosition + 1) {
                    atBottom = true;
                }
                if (refreshUIHelper != null) {
                    refreshUIHelper.setLoadMoreEnabled(atBottom);
                }

                // Any insert that leaves rows in the range hides the empty-status text.
                if (tp > 0) {
                    ViewUtil.hide(binding.statusText);
                }
            }
        });
        return this;
    }

    public void setCanScrollStatus(boolean status) {
        pagerLayoutManager.setCanScroll(status);
    }

    /**
     * If true, disables the RecyclerView's nested scrolling.
     */
    public VideoFeedView setNestedScrollDisabled(boolean disabled) {
        // Passing false only records the flag; it never turns nested scrolling back on.
        nestedScrollDisabled = disabled;
        if (nestedScrollDisabled) {
            binding.videoFeedRecyclerView.setNestedScrollingEnabled(false);
        }
        return this;
    }

    /**
     * Allow playing video only when canPlay is true.
     */
    public VideoFeedView setCanPlay(boolean canPlay) {
        LogUtils.logMessage("setCanPlay : " + canPlay + this);
        // Only a real change reaches updatePlayState, so repeated setCanPlay(true) calls do not
        // reload the url.
        if (this.canPlay != canPlay) {
            this.canPlay = canPlay;
            updatePlayState();
        }
        return this;
    }

    public VideoFeedView setCurrentItemLiveData(MutableLiveData<FeedItem> liveData) {
        this.currentItemLiveData = liveData;
        return this;
    }

    public VideoFeedView setRefreshUIHelper(RefreshUIHelper helper) {
        this.refreshUIHelper = helper;
        // The helper must be non-null because it is called at once. Pushing the cached flags makes
        // a helper attached mid-feed match the current page; clearRefreshUIHelper is the way to
        // detach it.
        this.refreshUIHelper.setRefreshEnabled(atFirstPosition);
        this.refreshUIHelper.setLoadMoreEnabled(atBottom);
        return this;
    }

    public VideoFeedView setGuideViewModel(GuideViewModel viewModel) {
        this.guideViewModel = viewModel;
        return this;
    }

    public VideoFeedView clearRefreshUIHelper() {
        this.refreshUIHelper = null;
        return this;
    }

    public void scrollToPosition(int position) {
        binding.videoFeedRecyclerView.scrollToPosition(position);
    }

    public void setOnViewPagerListener(PagerLayoutManager.OnViewPagerListener viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }

    public void removeOnViewPagerListener(PagerLayoutManager.OnViewPagerListener listener) {
        // Clears the listener only if it is the same instance, so a stale caller cannot remove a
        // newer listener.
        if (viewPagerListener == listener) {
            viewPagerListener = null;
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        binding.videoFeedRecyclerView.setRecycledViewPool(pool);
    }

    /**
     * With a holder, enabling loads its url and publishes its item, and disabling releases its
     * player. Without a holder, enabling publishes null so observers see that nothing plays, and
     * disabling does nothing.
     */
    private void updatePlayState() {
        if (currentHolder != null) {
            if (canPlay) {
                currentHolder.binding.videoView.loadPlayUrl();
                if (currentItemLiveData != null) {
                    currentItemLiveData.postValue(currentHolder.getFeedItem());
                }
            } else {
                currentHolder.binding.videoView.release();
            }
        } else {
            if (canPlay) {
                if (currentItemLiveData != null) {
                    currentItemLiveData.postValue(null);
                }
            }
        }
    }

    private void tryPlay(View itemView) {
        LogUtils.logMessage("tryPlay : " + itemView);
        // currentHolder is replaced even when canPlay is false, so a later setCanPlay(true) starts
        // this page. The previous holder is released through onPageReleased, not here.
        currentHolder = findHolder(itemView);
        if (canPlay && currentHolder != null) {
            currentHolder.binding.videoView.loadPlayUrl();
            if (currentItemLiveData != null) {
                currentItemLiveData.postValue(currentHolder.getFeedItem());
            }
        }
    }

    /**
     * Compared by identity: if another page already became current before this one was released,
     * the current page keeps playing. A view whose holder is not current returns early and leaves
     * currentHolder set.
     */
    private void stopPlayForView(View itemView) {
        VideoFeedHolder holder = findHolder(itemView);
        if (holder != currentHolder) {
            return;
        }
        if (currentHolder != null) {
            currentHolder.binding.videoView.release();
        }
        currentHolder = null;
    }

    /**
     * itemView must be a direct child of this RecyclerView, or getChildViewHolder throws
     * IllegalArgumentException; the cast assumes that every holder comes from VideoFeedAdapter.
     */
    public VideoFeedHolder findHolder(View itemView) {
        return (VideoFeedHolder) binding.videoFeedRecyclerView.getChildViewHolder(itemView);
    }

    /**
     * Unbinds the current holder by resetting its player and clearing its title; canPlay is left
     * unchanged, so a later page attach can still start playback.
     */
    public void release() {
        ViewUtil.hide(binding.statusText);
        if (currentHolder != null) {
            currentHolder.unbind();
            currentHolder = null;
        }
    }

    public PagerLayoutManager getPagerLayoutManager() {
        return pagerLayoutManager;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        binding.videoFeedRecyclerView.addOnScrollListener(listener);
    }

    /**
     * One feed page. It binds a FeedItem to the video view and title text, and turns a shown like
     * animation into a like event.
     */
    public static class VideoFeedHolder extends RecyclerView.ViewHolder {
        private FeedItem feedItem;
        VideoFeedItemBinding binding;
        /**
         * At the end of the fade-out, the title is hidden and its alpha restored to 1, so its next
         * showing starts opaque.
         */
        private AnimatorListenerAdapter alphaAnimListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtil.hide(binding.titleText);
                binding.titleText.setAlpha(1f);
            }
        };

        VideoFeedHolder(@NonNull VideoFeedItemBinding binding, Fragment fragment) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.videoView.setOnLikeAnimEventListener(new VideoPlayerView.OnLikeAnimEventListener() {
                @Override
                public void onLikeAnimShown() {
                    // Posts a like only for a logged-in user and only while like_status is 0.
                    // Setting it to 1 on the shared FeedItem means later animations on the same
                    // item post nothing.
                    if (LoginStatusManager.getInstance().isLogin()
                            && feedItem.like_status == 0) {
                        feedItem.like_status = 1;
                        EventBus.getDefault().post(new Event.EventPostVideoLike(feedItem, 1));
                    }
                }
            });
            this.binding.titleText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        void bind(FeedItem feedItem) {
            this.feedItem = feedItem;
            binding.videoView.setFeedItem(feedItem);

            // With auto_subtitle 0 the title is hidden and stays so, because animateSubtitle
            // returns early for it. Otherwise the title is set but kept invisible until
            // animateSubtitle shows it.
            if (this.feedItem.auto_subtitle == 0) {
                ViewUtil.hide(binding.titleText);
            } else {
                ViewUtil.invisible(binding.titleText);
                binding.setTitle(feedItem.title);
            }
        }

        /**
         * Cancels any running fade first, so a restart does not let an old end listener hide the
         * new title.
         */
        public void animateSubtitle(boolean startPlay) {
            if (this.feedItem.auto_subtitle == 0) {
                return;
            }
            if (binding.titleText.animate() != null) {
                binding.titleText.animate().cancel();
            }
            // For landscape video, only when playback starts, the title is adjusted with the video
            // height passed before the width.
            if (ViewUtil.isLandscape(feedItem.video.width, feedItem.video.height) && startPlay) {
                ViewUtil.adjustForLandscape(binding.titleText, feedItem.video.height, feedItem.video.width);
            }
            if (startPlay) {
                ViewUtil.show(binding.titleText);
                // The fade to alpha 0 lasts 300 and waits the smaller of the text-length duration
                // and the video duration. For example, 4000 against a video duration of 2500 gives
                // a delay of 2500.
                binding.titleText.animate()
                        .alpha(0)
                        .setDuration(300)
                        .setListener(alphaAnimListener)
                        .setStartDelay(Math.min(StringUtil.getMatchedDuration(binding.titleText.length()), feedItem.video.duration));
            }
        }

        /**
         * Resumes the video view with false as its argument.
         */
        public void setLikeAnimShown() {
            binding.videoView.resume(false);
        }

        /**
         * Reports whether the video view is paused.
         */
        public boolean isLikeAnimPlaying() {
            return binding.videoView.isPaused();
        }

        void unbind() {
            binding.videoView.reset();
            binding.setTitle(null);
        }

        FeedItem getFeedItem() {
            return feedItem;
        }
    }

    /**
     * Paged adapter that uses the shared diffCallback; each holder it creates receives the
     * fragment given here.
     */
    public static class VideoFeedAdapter extends PagedListAdapter<FeedItem, VideoFeedHolder> {

        private Fragment fragment;

        @Override
        @NonNull
        public VideoFeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoFeedHolder holder, int position) {
            bindHolder(holder, position);
        }

        public VideoFeedAdapter(Fragment fragment) {
            super(diffCallback);
            this.fragment = fragment;
        }

        @NonNull
        public VideoFeedHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            VideoFeedItemBinding binding = VideoFeedItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new VideoFeedHolder(binding, fragment);
        }

        public void bindHolder(@NonNull VideoFeedHolder holder, int position) {
            holder.bind(getItem(position));
        }

        /**
         * May return null for a row not yet loaded, which the submitList callback in VideoFeedView
         * checks for.
         */
        public FeedItem getFeedItemAt(int index) {
            return getItem(index);
        }
    }
}
