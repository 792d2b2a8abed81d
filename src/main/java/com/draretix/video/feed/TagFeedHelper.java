/*
 * Runs a vertically paged list in which each row holds a nested VideoFeedView for one feed item,
 * and keeps it in step with FeedViewModel, an activity-wide GuideViewModel and the pull-to-refresh
 * layout. The constructor first calls setupFeed to install the adapter, pager layout manager and
 * feed observers, then wires refresh, load-more and retry, and one load-state observer shared by
 * the main feed and every bound row. Pager callbacks move currentView and the view model's page
 * together and switch rows active or inactive, which toggles playback and hands the refresh helper
 * to the row on screen. selectTag sets two flags that the next list submit and the next page
 * attach consume, so the view moves one page forward after a tag feed is added. Resume and pause
 * act on the shared MyVideoPlayer only according to its current owner.
 */
package com.draretix.video.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Tag;
import com.draretix.video.data.TransportData;
import com.draretix.video.databinding.TagFeedFragBinding;
import com.draretix.video.databinding.VideoFeedBinding;
import com.draretix.video.feed.tags.TagsViewModel;
import com.draretix.video.guide.GuideViewModel;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.NetworkUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.widget.PagerLayoutManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TagFeedHelper extends FeedInfoHelper {
    /**
     * Two items count as the same row only when both the tag tid and the video vid match; a same
     * tag with a different video is a new row. Contents compare through equals, so any field
     * change rebinds the row.
     */
    private static final DiffUtil.ItemCallback<FeedItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<FeedItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
            // Both items must have a non-null tag and video, or this comparison throws.
            return oldItem.tag.tid == newItem.tag.tid && oldItem.video.vid == newItem.video.vid;
        }

        @Override
        public boolean areContentsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    TagFeedFragBinding binding;
    private FeedViewModel feedViewModel;
    private GuideViewModel guideViewModel;

    private Fragment fragment;

    private TagVideoFeedAdapter adapter;
    /**
     * One observer instance is registered on the main count LiveData and on each bound row's
     * count, so every row's load state also ends the shared refresh or load-more animation.
     */
    private Observer loadStateObserver;

    /**
     * Root view of the row the outer pager last attached or selected; cleared when that same view
     * is released, and used to find the active holder.
     */
    private View currentView;

    private PagerLayoutManager layoutManager;
    /**
     * Installed on every nested VideoFeedView in bind; only its selection callback acts.
     */
    private PagerLayoutManager.OnViewPagerListener pageListener;

    /**
     * Set by selectTag and consumed by the next submitList commit callback to scroll one page
     * forward.
     */
    private boolean pendingSelectNext;
    /**
     * Set by selectTag and consumed by the next page attach, which adds one to the view model's
     * page.
     */
    private boolean needsRefresh;
    /**
     * These two cache the last value pushed to the refresh helper, so enable calls happen only
     * when the value changes.
     */
    private boolean atFirstPage = true;
    private boolean pageLoadEnabled = true;

    /**
     * Shared by all nested VideoFeedViews, so inner item views can be reused across outer rows.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public TagFeedHelper(final Fragment fragment, TagFeedFragBinding binding, RefreshUIHelper refreshHelper) {
        super(fragment, refreshHelper,
                ViewModelProviders.of(fragment).get(FeedViewModel.class));
        this.fragment = fragment;
        this.binding = binding;
        // The base class holds the same instance obtained in the super call; the cast gives access
        // to feed-specific methods.
        feedViewModel = (FeedViewModel) viewModel;
        // Scoped to the activity, so the same guide state is shared with anything else using this
        // activity's provider.
        guideViewModel = ViewModelProviders.of(fragment.getActivity()).get(GuideViewModel.class);
        // Must run before anything that touches adapter or layoutManager, such as onVisibleChanged
        // or commitChangedItems.
        setupFeed();

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The current row is made active again before the current page's repository
                // reloads; setDragging(true) is cleared by the load-state observer when the state
                // arrives.
                setHolderActive(true, currentView, feedViewModel.getPage());
                feedViewModel.refreshRepository(feedViewModel.getPage(), null);
                TagFeedHelper.this.refreshHelper.setDragging(true);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no count LiveData or no value yet, nothing loads, since the state of the
                // page is unknown.
                LiveData<Integer> data = feedViewModel.observeCount(feedViewModel.getPage(), null);
                if (data == null) return;

                Integer count = data.getValue();
                if (count == null) return;

                // Only states 0, 2 and 3 allow loading more
                switch (count) {
                    case 0:
                    case 2:
                    case 3:
                        break;

                    default:
                        return;
                }

                // Offline, the footer animation is still ended right away (1 ms delay, success,
                // more data possible) so it does not stay spinning.
                if (!NetworkUtil.isNetworkAvailable()) {
                    Utils.showToast(R.string.network_error);
                    TagFeedHelper.this.binding.refreshLayout.finishLoadMore(1, true, false);
                    return;
                }

                // Load-more always extends the main feed, not the current page's repository.
                feedViewModel.loadMoreMainFeed();
                TagFeedHelper.this.refreshHelper.setDragging(true);
            }
        });

        // States 0 and 2 end load-more the same way. State 3 ends a running refresh or load-more;
        // the toast shows only for a load-more, so a failure while idle stays silent.
        loadStateObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                // The LiveData value is unboxed in the switch, so a null state would throw here.
                handleLoadState((Integer) o);
            }

            public void handleLoadState(Integer state) {
                LogUtils.logMessage("mLoadStateObserver onChanged : " + state);
                switch (state) {
                    case 0:
                        TagFeedHelper.this.binding.refreshLayout.finishRefresh(1, true, null);
                        TagFeedHelper.this.binding.refreshLayout.finishLoadMore(1, true, false);
                        TagFeedHelper.this.refreshHelper.setDragging(false);
                        break;

                    case 2:
                        TagFeedHelper.this.binding.refreshLayout.finishRefresh(1, true, null);
                        TagFeedHelper.this.binding.refreshLayout.finishLoadMore(1, true, false);
                        TagFeedHelper.this.refreshHelper.setDragging(false);
                        break;

                    case 3:
                        if (TagFeedHelper.this.binding.refreshLayout.getState() == RefreshState.Loading) {
                            Utils.showToast(new ResponseStatus(BaseResponse.build("video load error")).getErrorMessage());
                            TagFeedHelper.this.binding.refreshLayout.finishLoadMore(1, true, false);
                            TagFeedHelper.this.refreshHelper.setDragging(false);
                        } else if (TagFeedHelper.this.binding.refreshLayout.getState() == RefreshState.Refreshing) {
                            TagFeedHelper.this.binding.refreshLayout.finishRefresh(1, false, null);
                            TagFeedHelper.this.refreshHelper.setDragging(false);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // Retry swaps the error text and button for the spinner, then reloads both the main feed
        // and the tag list; handleStatus shows or hides them again when the response arrives.
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagFeedHelper.this.binding.statusText.setVisibility(View.GONE);
                binding.loadingIcon.setVisibility(View.VISIBLE);
                TagFeedHelper.this.binding.retryButton.setVisibility(View.GONE);
                feedViewModel.refreshMainFeed();
                ViewModelProviders.of(fragment).get(TagsViewModel.class).refresh();
            }
        });
        // Bound to the view lifecycle, so the observer goes away when the fragment's view is
        // destroyed.
        feedViewModel.getCount().observe(fragment.getViewLifecycleOwner(), loadStateObserver);
    }

    /**
     * The cast holds because the adapter creates only TagVideoViewHolder rows.
     */
    public VideoFeedView getCurrentVideoView() {
        if (currentView == null) return null;
        TagVideoViewHolder holder = (TagVideoViewHolder) binding.tagsFeed.getChildViewHolder(currentView);
        if (holder == null) return null;
        return holder.videoView;
    }

    /**
     * The inner pager's snap view is the inner page now on screen; no snap view yields null.
     */
    public VideoFeedView.VideoFeedHolder getCurrentHolder() {
        VideoFeedView videoView = getCurrentVideoView();
        if (videoView == null) return null;
        PagerLayoutManager lm = videoView.getPagerLayoutManager();
        View view = lm.getSnapHelper().findSnapView(lm);
        if (view == null) return null;
        return videoView.findHolder(view);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        binding.tagsFeed.addOnScrollListener(listener);
    }

    /**
     * Scrolling is the inverse of visible: when visible is true the outer pager and the current
     * row's inner pager both stop scrolling, and false lets them scroll again.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        layoutManager.setCanScroll(!visible);

        VideoFeedView videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setCanScrollStatus(!visible);
        }
    }

    void resumeCurrentVideo() {
        // The branches are exclusive. While another screen owns the player this call only commits
        // changes and takes the player back (owner 0); neither autoplay nor plain resume runs.
        if (MyVideoPlayer.getInstance().getOwner() != 0) {
            commitChangedItems();
            MyVideoPlayer.getInstance().setOwner(0);
        } else if (Configurations.getInstance().isLowMemory() && adapter != null) {
            // In low-memory mode the rows are rebound instead of resuming the player directly.
            adapter.notifyDataSetChanged();
        } else {
            VideoFeedView.VideoFeedHolder holder = getCurrentHolder();
            // A null holder still resumes; only a running like animation on the current inner page
            // holds playback back.
            if (holder == null || !holder.isLikeAnimPlaying()) {
                MyVideoPlayer.getInstance().resume();
            }
        }
    }

    void pauseCurrentVideo() {
        // Pausing happens only while this feed owns the player (owner 0). Other owners leave
        // playback running.
        if (MyVideoPlayer.getInstance().getOwner() == 0) {
            MyVideoPlayer.getInstance().pause();
        }
    }

    private void commitChangedItems() {
        TransportData transportData = TransportData.getInstance();
        if (transportData.getChangedItems() != null && transportData.getChangedItems().size() != 0) {
            FeedItem item = feedViewModel.liveItem.getValue();
            if (item == null) {
                // Fall back to the adapter's item at the current page
                item = adapter.getItemAt(feedViewModel.getPage());
            }
            transportData.putChangedItems(item, true);
            // If applyChangedItems accepts the changes the method returns early. In every other
            // case, including no changes at all, it falls through to adapter.notifyDataSetChanged().
            if (feedViewModel.applyChangedItems(transportData)) {
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setupFeed() {
        adapter = new TagVideoFeedAdapter();
        binding.tagsFeed.setAdapter(adapter);

        // A vertical pager, so each outer row fills one page of the list.
        layoutManager = new PagerLayoutManager(fragment.getContext(), OrientationHelper.VERTICAL);
        binding.tagsFeed.setLayoutManager(layoutManager);
        binding.tagsFeed.setNestedScrollingEnabled(false);
        layoutManager
                .setViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
                    @Override
                    public void onPageAttached(View view) {
                        LogUtils.logMessage("onInitComplete " + view);
                        // The previously current view loses its play permission only if it is
                        // itself a VideoFeedView and differs from the newly attached view.
                        if (currentView != null && currentView != view &&
                                currentView instanceof VideoFeedView) {
                            ((VideoFeedView) currentView).setCanPlay(false);
                        }
                        // The flag is consumed once, so only the first attach after selectTag
                        // moves the page forward.
                        if (needsRefresh) {
                            needsRefresh = false;
                            feedViewModel.incrementPage();
                        }
                        setHolderActive(true, view, feedViewModel.getPage());
                        currentView = view;
                    }

                    @Override
                    public void onPageSelected(int position, boolean isBottom, View view) {
                        LogUtils.logMessage("onPageSelected " + position + isBottom + view);
                        // The view model's page follows the outer pager; refresh, load-more and
                        // selectTag all read it.
                        feedViewModel.setPage(position);
                        setHolderActive(true, view, position);
                        currentView = view;
                        StatManager.getInstance().trackEvent("switch_vertical");
                        // Load-more is enabled only while the bottom page is shown; the helper is
                        // told only on a change.
                        if (pageLoadEnabled != isBottom) {
                            pageLoadEnabled = isBottom;
                            if (refreshHelper != null) {
                                refreshHelper.setLoadMoreEnabled(pageLoadEnabled);
                            }
                        }
                        // Pull-to-refresh works only at position 0; for example moving from 0 to 1
                        // disables it, and returning to 0 enables it again.
                        if (atFirstPage != (position == 0)) {
                            atFirstPage = (position == 0);
                            if (refreshHelper != null) {
                                refreshHelper.setRefreshEnabled(atFirstPage);
                            }
                        }

                        // Position 0 never touches the guide; any later page completes step 1 when
                        // step one is not pending, otherwise step 2.
                        if (guideViewModel != null && position > 0) {
                            if (!guideViewModel.isStepOnePending()) {
                                guideViewModel.completeStep(1);
                            } else {
                                guideViewModel.completeStep(2);
                            }
                        }
                    }

                    @Override
                    public void onPageReleased(boolean isNext, int position, View view) {
                        LogUtils.logMessage("onPageRelease " + view);
                        // currentView is cleared only if it is the released view, so a release
                        // arriving after the next page's attach does not wipe the new current
                        // view.
                        setHolderActive(false, view, position);
                        if (currentView == view) currentView = null;
                    }
                });

        // An empty list is never submitted, so the adapter keeps whatever list it had before.
        feedViewModel.getFeedItems().observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleFeedItems((PagedList<FeedItem>) o);
            }

            public void handleFeedItems(PagedList<FeedItem> items) {
                if (items.size() > 0) {
                    // This callback runs once the diff has been applied to the adapter.
                    adapter.submitList(items, new Runnable() {
                        @Override
                        public void run() {
                            // After a tag selection it jumps straight to the next page; otherwise
                            // it scrolls back to the current page after 500 ms.
                            if (pendingSelectNext) {
                                pendingSelectNext = false;
                                layoutManager.scrollToPage(feedViewModel.getPage() + 1);
                            } else {
                                binding.tagsFeed.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutManager.scrollToPage(feedViewModel.getPage());
                                    }
                                }, 500);
                            }
                        }
                    });
                }
            }
        });

        // Every response status is routed to handleStatus.
        feedViewModel.getResponseStatus().observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResponse((ResponseStatus) o);
            }

            public void handleResponse(ResponseStatus status) {
                handleStatus(status);
            }
        });

        pageListener = new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                // When a row's inner pager reaches its bottom, more items load for the outer
                // pager's current page, not the inner position.
                if (isBottom) {
                    feedViewModel.loadMoreRepository(feedViewModel.getPage(), null);
                }
            }

            @Override
            public void onPageAttached(View view) {
            }

            @Override
            public void onPageReleased(boolean isNext, int position, View view) {
            }
        };
    }

    /**
     * A null view, or one with no holder, is ignored.
     */
    private void setHolderActive(boolean active, View view, int page) {
        if (view == null) return;
        TagVideoViewHolder holder = (TagVideoViewHolder) binding.tagsFeed.getChildViewHolder(view);
        if (holder == null) return;
        holder.setActive(active);
    }

    private void handleStatus(ResponseStatus status) {
        // Success hides every status widget, shows the guide and clears the loading-more flag on
        // the helper.
        if (status.isSuccess()) {
            binding.statusText.setVisibility(View.GONE);
            binding.loadingIcon.setVisibility(View.GONE);
            binding.retryButton.setVisibility(View.GONE);
            guideViewModel.setVisible(true);
            refreshHelper.setLoadingMore(false);
        } else {
            // A failure changes the screen only when the list is empty; rows already shown stay
            // without an error message.
            if (adapter.getItemCount() == 0) {
                binding.loadingIcon.setVisibility(View.GONE);
                binding.statusText.setVisibility(View.VISIBLE);
                binding.statusText.setText(status.getErrorMessage());
                binding.retryButton.setVisibility(View.VISIBLE);
                refreshHelper.setLoadingMore(true);
            }
        }
    }

    /**
     * Ignored when offline or before any feed items exist. For example on page 3, addTagFeed(3,
     * tag) runs; the submit callback then scrolls to page 4, and the next attach adds one to the
     * page.
     */
    public void selectTag(Tag tag) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Utils.showToast(R.string.network_error);
            return;
        }
        if (feedViewModel.getFeedItems().getValue() == null ||
                feedViewModel.getFeedItems().getValue().size() == 0) return;
        pendingSelectNext = true;
        needsRefresh = true;
        feedViewModel.addTagFeed(feedViewModel.getPage(), tag);
    }

    class TagVideoViewHolder extends RecyclerView.ViewHolder {
        VideoFeedBinding binding;
        VideoFeedView videoView;

        /**
         * Kept so onAttach can look up the same LiveData again to detach its observers.
         */
        int position;
        FeedItem item;

        public TagVideoViewHolder(@NonNull VideoFeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            videoView = this.binding.videoFeed;
            // Each row gets its own inner adapter but shares the item pool and the view model's
            // liveItem, which commitChangedItems reads.
            videoView.setRecycledViewPool(viewPool);
            videoView.setAdapter(new VideoFeedView.VideoFeedAdapter(fragment))
                    .setNestedScrollDisabled(true)
                    .setCurrentItemLiveData(feedViewModel.liveItem);
        }

        void bind(int position, FeedItem item) {
            LogUtils.logMessage("######## onBind position : " + position);
            // The view is released before rebinding so state from the row's previous item does not
            // carry over.
            videoView.release();
            this.position = position;
            this.item = item;
            // Observers follow the view lifecycle; onAttach detaches them early when the row is
            // recycled.
            feedViewModel.observeFeedItems(this.position, this.item)
                    .observe(fragment.getViewLifecycleOwner(), videoView.pagedListObserver);
            // The row's load state ends a pull-down refresh of the row, as the main state ends a
            // load-more.
            feedViewModel.observeCount(this.position, this.item)
                    .observe(fragment.getViewLifecycleOwner(), loadStateObserver);
            // The same pageListener instance is set on every row, and onAttach removes it again.
            videoView.setOnViewPagerListener(pageListener);
        }

        /**
         * On recycle the row drops pageListener and its observers and is made unplayable. It
         * becomes playable again through setActive(true) from the pager callbacks.
         */
        void onAttach() {
            // The three-argument lookups with false can return null, so each result is checked
            // before removing.
            videoView.removeOnViewPagerListener(pageListener);
            LiveData<PagedList<FeedItem>> data = feedViewModel.observeFeedItems(position, item, false);
            if (data != null) data.removeObserver(videoView.pagedListObserver);
            LiveData<Integer> state = feedViewModel.observeCount(position, item, false);
            if (state != null) state.removeObserver(loadStateObserver);
            videoView.setCanPlay(false);
        }

        /**
         * An active row gets the refresh helper and, unless step one is pending, the guide model;
         * an inactive row loses the refresh helper but keeps any guide model set before.
         */
        void setActive(boolean isActive) {
            videoView.setCanPlay(isActive);
            if (isActive) {
                videoView.setRefreshUIHelper(refreshHelper);
                if (guideViewModel != null && !guideViewModel.isStepOnePending()) {
                    videoView.setGuideViewModel(guideViewModel);
                }
            } else {
                videoView.clearRefreshUIHelper();
            }
        }
    }

    class TagVideoFeedAdapter extends PagedListAdapter<FeedItem, TagVideoViewHolder> {
        public TagVideoFeedAdapter() {
            super(DIFF_CALLBACK);
        }

        @NonNull
        @Override
        public TagVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VideoFeedBinding binding = VideoFeedBinding.inflate(fragment.getLayoutInflater(), parent, false);
            return new TagVideoViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull TagVideoViewHolder holder, int position) {
            // A null item is passed on when the position is out of range or PagedListAdapter has
            // no item there yet.
            holder.bind(position, getItemAt(position));
        }

        @Override
        public void onViewRecycled(@NonNull TagVideoViewHolder holder) {
            // Recycling calls onAttach, which detaches the row's listener and observers and stops
            // playback.
            super.onViewRecycled(holder);
            holder.onAttach();
        }

        FeedItem getItemAt(int index) {
            // With 5 items, index 5 or an empty list yields null instead of calling getItem.
            if (getItemCount() == 0 || index >= getItemCount()) return null;
            return getItem(index);
        }
    }
}
