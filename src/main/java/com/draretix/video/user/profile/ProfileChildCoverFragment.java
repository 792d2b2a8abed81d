/*
 * One tab of a profile's three-column video grid. listType 0 shows liked videos through
 * LikeCoverAdapter, and 1 shows uploads through UploadCoverAdapter. The arguments give the type,
 * whether the profile is the user's own, and a total that only sizes the loading skeleton.
 * onLazyLoad connects to the activity's ProfileViewModel and builds the adapter, and the paged
 * list for the type then replaces the skeleton. In the upload tab, deleteVideo saves the top
 * visible row and asks the view model to act. The result either removes the item or shows a toast,
 * and each submitted list scrolls back to the saved row.
 */
package com.draretix.video.user.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.draretix.video.R;
import com.draretix.video.common.BaseFragment;
import com.draretix.video.common.LoadingView;
import com.draretix.video.databinding.VideoListFragBinding;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.like.LikeCoverAdapter;
import com.draretix.video.user.like.UploadCoverAdapter;
import com.draretix.video.util.Utils;

public class ProfileChildCoverFragment extends BaseFragment {
    private ProfileViewModel viewModel;
    private VideoListFragBinding binding;
    private SkeletonScreen skeletonScreen;
    /**
     * Raw type because it holds either adapter; it stays null when listType is neither 0 nor 1.
     */
    private PagedListAdapter adapter;

    private LoadingView loadingView;
    /**
     * scrollTop and scrollPosition stay 0 until deleteVideo saves them, so before any delete each
     * submitted list scrolls to the top.
     */
    private int scrollTop, scrollPosition, totalCount, listType;
    private boolean isSelf;

    static ProfileChildCoverFragment newInstance(int total, int flag, boolean isSelf) {
        ProfileChildCoverFragment fragment = new ProfileChildCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putInt("flag", flag);
        bundle.putInt("totalCount", total);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read in onCreateView, so the fields are set only once the view exists. Missing
            // arguments give a liked list (0) of someone else's profile.
            totalCount = bundle.getInt("totalCount", 0);
            listType = bundle.getInt("flag", 0);
            isSelf = bundle.getBoolean("isSelf", false);
        }
        binding = VideoListFragBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onLazyLoad() {
        // dispatchLazyLoad must run first because it sets viewModel, which initAdapter needs. If
        // the observer delivers a list before the adapter exists, showList shows the empty state.
        dispatchLazyLoad();
        initAdapter();
    }

    @Override
    public void refreshData() {
        // Nothing can be refreshed before the first lazy load has created the view model.
        if (viewModel == null) return;
        viewModel.refreshFeed(listType);
    }

    private void dispatchLazyLoad() {
        loadingView = new LoadingView(getActivity(), "");
        viewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        viewModel.getPagedList(listType).observe(this, this::showList);
        if (listType == 1) {
            // Only the uploads tab listens for delete results.
            viewModel.getProfileStatusLiveData().observe(this, this::handleDeleteResult);
        }
    }

    private void showList(PagedList list) {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        if (adapter != null) {
            if (list.size() > 0) {
                // Once the diff has been applied, the callback restores the saved scroll position.
                adapter.submitList(list, this::scrollToSavedPosition);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.noData.setVisibility(View.GONE);
            } else {
                // An empty list hides the grid only when the previous list had exactly one item,
                // e.g. after deleting the last upload; otherwise the grid's visibility is left
                // unchanged.
                if (adapter.getCurrentList() != null && adapter.getCurrentList().size() == 1)
                    binding.recyclerView.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
            }
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.noData.setVisibility(View.VISIBLE);
        }
    }

    private void handleDeleteResult(ProfileResponseStatus status) {
        // Dismissed whether or not the delete succeeded.
        loadingView.dismiss();
        // On success the view model drops the item identified by type and position.
        if (status.isSuccess()) viewModel.onUploadRemoved(status.type, status.position);
        if (!status.isSuccess()) Utils.showToast(R.string.error_video_delete_failed);
    }

    private void initAdapter() {
        int layoutId = R.layout.item_like_cover_skeleton;
        if (listType == 0) {
            binding.noData.setText(getString(isSelf ? R.string.like_cover_no_data_self : R.string.like_cover_no_data_others));
            adapter = new LikeCoverAdapter(viewModel.getOperationLiveData(), isSelf);
        } else if (listType == 1) {
            binding.noData.setText(getString(isSelf ? R.string.upload_title_cover_no_data_self : R.string.upload_title_cover_no_data_others));
            layoutId = R.layout.item_upload_cover_skeleton;
            adapter = new UploadCoverAdapter(viewModel.getOperationLiveData(), getActivity().getSupportFragmentManager(), isSelf);
        }
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        DividerItemDecoration verticalSpaceItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        verticalSpaceItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_profile_divider));
        DividerItemDecoration horizontalSpaceItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        horizontalSpaceItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_profile_divider));
        binding.recyclerView.addItemDecoration(verticalSpaceItemDecoration);
        binding.recyclerView.addItemDecoration(horizontalSpaceItemDecoration);
        binding.recyclerView.setAdapter(adapter);
        // Placeholder rows show until the first list arrives. Their count is totalCount capped at
        // 10, e.g. 4 for 4 videos and 10 for 25.
        skeletonScreen = Skeleton.bind(binding.recyclerView)
                .adapter(adapter).shimmer(false)
                .load(layoutId)
                .count(totalCount < 10 ? totalCount : 10)
                .show();
    }

    private void scrollToSavedPosition() {
        // Until the grid has children, the listener returns false, which cancels that frame's
        // drawing and keeps it registered. Once children exist it removes itself and scrolls once.
        binding.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (binding.recyclerView.getChildCount() > 0) {
                    binding.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    RecyclerView.LayoutManager manager = binding.recyclerView.getLayoutManager();
                    if (manager instanceof GridLayoutManager) {
                        ((GridLayoutManager) manager).scrollToPositionWithOffset(scrollPosition, scrollTop);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    void deleteVideo(int type, int position) {
        loadingView.showWithMessage(getResources().getString(R.string.delete_video));
        // Remember the first visible item so the list can be restored after reloading
        View topView = binding.recyclerView.getLayoutManager().getChildAt(0);
        // Needs at least one laid-out row. getTop is that row's offset from the grid's top edge,
        // which is negative when the row is partly scrolled off.
        scrollTop = topView.getTop();
        scrollPosition = binding.recyclerView.getLayoutManager().getPosition(topView);
        // The saved row is restored by scrollToSavedPosition when the reloaded list is submitted.
        viewModel.requestVideoOperation(type, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name depends on both isSelf and listType, and other list types track nothing.
        // onPause ends the same name, so starts and ends pair up.
        if (isSelf) {
            if (listType == 0)
                StatManager.getInstance().trackPageStartAlt("liked_video_page");
            else if (listType == 1)
                StatManager.getInstance().trackPageStartAlt("my_upload_page");
        } else {
            if (listType == 0)
                StatManager.getInstance().trackPageStartAlt("author_like_page");
            else if (listType == 1)
                StatManager.getInstance().trackPageStartAlt("author_works_page");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelf) {
            if (listType == 0)
                StatManager.getInstance().trackPageEndAlt("liked_video_page");
            else if (listType == 1)
                StatManager.getInstance().trackPageEndAlt("my_upload_page");
        } else {
            if (listType == 0)
                StatManager.getInstance().trackPageEndAlt("author_like_page");
            else if (listType == 1)
                StatManager.getInstance().trackPageEndAlt("author_works_page");
        }

    }
}
