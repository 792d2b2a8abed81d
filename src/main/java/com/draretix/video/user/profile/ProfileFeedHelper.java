/*
 * Connects the activity-scoped ProfileViewModel to the feed view and tracks which item is current.
 * One observer sends each non-empty paged list to the adapter and shows a status text when the
 * list is empty. Another observer scrolls to the position of each Operation and records it in
 * currentPosition, and resumePlayback reads that field to decide between rebinding the adapter and
 * resuming the player. Pausing is limited to the case where the player's owner is 1, the value the
 * profile feed fragment sets in onResume.
 */
package com.draretix.video.user.profile;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentProfileFeedBinding;
import com.draretix.video.feed.FeedInfoHelper;
import com.draretix.video.feed.VideoFeedView;
import com.draretix.video.http.Configurations;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.user.bean.Operation;
import com.draretix.video.widget.PagerLayoutManager;

public class ProfileFeedHelper extends FeedInfoHelper {

    private ProfileViewModel viewModel;
    private FragmentProfileFeedBinding binding;
    private Fragment fragment;
    private int currentPosition = 0;
    private VideoFeedView.VideoFeedAdapter adapter;

    ProfileFeedHelper(Fragment fragment, FragmentProfileFeedBinding binding) {
        // Fetched through the activity's default factory, which cannot build a ProfileViewModel
        // because its only constructor also takes a UserInfo. The model must therefore already
        // exist in this activity, as it does after ProfileListFragment creates it through
        // UserInfoViewModelFactory.
        super(fragment, null, ViewModelProviders.of(fragment.getActivity())
                .get(ProfileViewModel.class));
        this.fragment = fragment;
        this.binding = binding;
        // The base class keeps the model under its own type, so it is cast back here for the
        // profile-specific accessors.
        viewModel = (ProfileViewModel) super.viewModel;
        // This callback uses adapter, which is only assigned further down. LiveData does not
        // deliver until the owner fragment is at least started, and by then the field is set.
        viewModel.getCurrentFeedList().observe(this.fragment, new Observer<PagedList<FeedItem>>() {
            @Override
            public void onChanged(PagedList<FeedItem> feedItems) {
                // An empty list only shows the status text; the adapter keeps whatever list it was
                // last given.
                if (feedItems.size() > 0) {
                    binding.statusText.setVisibility(View.GONE);
                    adapter.submitList(feedItems);
                } else {
                    binding.statusText.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.getOperationLiveData().observe(this.fragment, new Observer<Operation>() {
            @Override
            public void onChanged(Operation operation) {
                // Also stores the position as currentPosition, which resumePlayback uses later.
                scrollToPosition(operation.position);
            }
        });
        adapter = new VideoFeedView.VideoFeedAdapter(this.fragment);
        // Nested scrolling is turned off and playback allowed; the view model's liveItem receives
        // the current item.
        binding.videoFeed.setAdapter(adapter)
                .setNestedScrollDisabled(true)
                .setCanPlay(true)
                .setCurrentItemLiveData(viewModel.liveItem);
        // A newly built helper starts on item 0 until an Operation moves it.
        resetPosition();
    }

    void resumePlayback() {
        // Playback restarts through the adapter on a low-memory device, or when the item at
        // currentPosition has a different URL than the one the player holds. Otherwise the loaded
        // video resumes.
        if (Configurations.getInstance().isLowMemory() && adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (
                adapter != null &&
                        adapter.getItemCount() - 1 >= currentPosition &&
                        !TextUtils.equals(adapter.getFeedItemAt(currentPosition).video.play_url, MyVideoPlayer.getInstance().getCurrentUrl())
                ) {
            // The range test keeps getFeedItemAt inside the list: with 3 items, position 2 passes
            // (2 >= 2), but a stale position 3 fails, so the code falls through to a plain resume.
            adapter.notifyDataSetChanged();
        } else {
            MyVideoPlayer.getInstance().resume();
        }
    }

    void stopPlaybackIfPlaying() {
        // 1 is the owner value the profile feed fragment sets in onResume, so a player taken over
        // by another screen is left alone.
        if (MyVideoPlayer.getInstance().getOwner() == 1) {
            MyVideoPlayer.getInstance().pause();
        }
    }

    public VideoFeedView.VideoFeedHolder getCurrentHolder() {
        PagerLayoutManager pagerLayoutManager = binding.videoFeed.getPagerLayoutManager();
        // The snap helper finds the view that is settled in place; if nothing is laid out it finds
        // none, and null is returned.
        View view = pagerLayoutManager.getSnapHelper().findSnapView(pagerLayoutManager);
        if (view == null) {
            return null;
        }
        return binding.videoFeed.findHolder(view);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        binding.videoFeed.addOnScrollListener(listener);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Scrolling is allowed only when visible is false.
        binding.videoFeed.setCanScrollStatus(!visible);
    }

    private void resetPosition() {
        this.currentPosition = 0;
    }

    /**
     * Scrolls the feed and keeps currentPosition in step with it.
     */
    private void scrollToPosition(Integer position) {
        binding.videoFeed.scrollToPosition(position);
        this.currentPosition = position;
    }

    public ProfileViewModel getViewModel() {
        return viewModel;
    }
}
