/*
 * Shows one user's paged comment interactions in a RecyclerView, with a skeleton placeholder until
 * the first list arrives and a no-data text when a list comes back empty. Loading waits for
 * onLazyLoad, which gets the activity-scoped InteractViewModel and observes its paged list and
 * delete status, then builds the adapter. A delete runs as a cycle: deleteComment records the top
 * row and its pixel offset and asks the view model to delete. The status observer then calls
 * onCommentRemoved, the repository reloads the list without that row, and showList restores the
 * recorded scroll position once the new list is committed.
 */
package com.draretix.video.interact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.draretix.video.R;
import com.draretix.video.common.BaseFragment;
import com.draretix.video.common.LoadingView;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.VideoListFragBinding;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.profile.ChatCoverAdapter;
import com.draretix.video.user.profile.UserInfoViewModelFactory;
import com.draretix.video.util.Utils;

public class InteractCoverFragment extends BaseFragment {

    private VideoListFragBinding binding;

    private UserInfo userInfo;
    private boolean isSelf;

    private InteractViewModel viewModel;
    private ChatCoverAdapter adapter;

    private LoadingView loadingView;
    /**
     * Adapter position of the first visible row, captured in deleteComment and applied again by
     * restoreScrollPosition after the reloaded list is shown.
     */
    private int scrollPosition;
    /**
     * Top edge in pixels of that first visible row, which can be negative when the row is partly
     * scrolled off; it is used as the offset when the position is restored.
     */
    private int topOffset;
    private SkeletonScreen skeletonScreen;
    /**
     * Read from the arguments and used only to size the skeleton: 4 gives 4 placeholder rows, and
     * 25 is capped to 10.
     */
    private int totalCount;

    /**
     * The values travel in the arguments bundle, so they survive fragment recreation. The keys
     * must match the ones read in onCreateView.
     */
    public static InteractCoverFragment newInstance(int totalCount, boolean isSelf, UserInfo userInfo) {
        InteractCoverFragment fragment = new InteractCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putInt("totalCount", totalCount);
        bundle.putParcelable("mUserInfo", userInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (null != bundle) {
            totalCount = bundle.getInt("totalCount", 0);
            userInfo = bundle.getParcelable("mUserInfo");
            isSelf = bundle.getBoolean("isSelf", false);
        }

        // Falls back to an empty UserInfo, so the view model factory never receives null.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        binding = VideoListFragBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * dispatchLazyLoad must run first, because setupRecyclerView reads
     * viewModel.getOperationLiveData() to build the adapter.
     */
    @Override
    protected void onLazyLoad() {
        dispatchLazyLoad();
        setupRecyclerView();
    }

    @Override
    public void refreshData() {
        // Calls made before the lazy load has created the view model are ignored.
        if (viewModel == null)
            return;
        viewModel.refreshIfChanged();
    }

    private void dispatchLazyLoad() {
        loadingView = new LoadingView(getActivity(), "");
        // Scoped to the activity, so SingleVideoHelper asking for InteractViewModel from the same
        // activity gets this same instance and repository. The factory is used only when the
        // instance is first created.
        viewModel = ViewModelProviders.of(getActivity(), UserInfoViewModelFactory.withUserInfo(userInfo))
                .get(InteractViewModel.class);

        // Both observers follow this fragment's lifecycle, so no updates arrive while it is
        // stopped or after it is destroyed.
        viewModel.getPagedList().observe(this, (list -> showList(list)));
        viewModel.getInteractStatus().observe(this, (status -> onDeleteResult(status)));
    }

    private void showList(PagedList list) {
        // The skeleton is hidden on any result, empty or not, so the placeholders disappear after
        // the first load.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        if (list.size() > 0) {
            // The scroll is restored in the commit callback, so it runs only after the diffed list
            // has been applied to the adapter.
            adapter.submitList(list, () -> {
                restoreScrollPosition();
            });
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.noData.setVisibility(View.GONE);
        } else {
            // getCurrentList() here is still the previous list. The RecyclerView is hidden only
            // when that list held exactly one item, as when the last comment was just deleted.
            // After an empty first load it stays visible behind the no-data text.
            if (adapter.getCurrentList() != null && adapter.getCurrentList().size() == 1) {
                binding.recyclerView.setVisibility(View.GONE);
            }
            binding.noData.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteResult(InteractResponseStatus status) {
        // Closes the loading dialog opened by deleteComment, whatever the result.
        loadingView.dismiss();

        if (status.isSuccess()) {
            // status.position was set by the view model just before this status was posted, so it
            // is the row that was asked to be deleted.
            viewModel.onCommentRemoved(status.position);
        }

        if (!status.isSuccess())
            Utils.showToast(R.string.tip_delete_comment_failure);

    }

    private void setupRecyclerView() {

        // The no-data text is always the "others" variant, whatever isSelf is.
        binding.noData.setText(getString(R.string.chat_cover_no_data_others));
        adapter = new ChatCoverAdapter(viewModel.getOperationLiveData(), getActivity().getSupportFragmentManager(), isSelf);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Skeleton rows number min(totalCount, 10). A totalCount of 0 shows no rows until the real
        // list replaces them.
        skeletonScreen = Skeleton.bind(binding.recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .load(R.layout.item_chat_cover_skeleton)
                .count(totalCount < 10 ? totalCount : 10)
                .show();

    }

    /**
     * For the user's own page this deletes the comment. Otherwise the same position opens a
     * complaint screen.
     */
    public void deleteComment(int position) {

        if (isSelf) {
            loadingView.showWithMessage(getResources().getString(R.string.delete_video));
            // Child 0 is the topmost attached row. This needs at least one laid-out row, which
            // holds when a row was tapped.
            View topView = binding.recyclerView.getLayoutManager().getChildAt(0);
            topOffset = topView.getTop();
            scrollPosition = binding.recyclerView.getLayoutManager().getPosition(topView);
            viewModel.deleteComment(position);
        } else {
            viewModel.openComplain(getActivity(), position);
        }

    }

    /**
     * Returning false cancels that draw while the RecyclerView has no children, so the listener is
     * asked again on the next pass. Once rows exist, it removes itself, so the scroll is applied
     * once per call.
     */
    private void restoreScrollPosition() {

        binding.recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (binding.recyclerView.getChildCount() > 0) {
                            binding.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(scrollPosition, topOffset);
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Starts page tracking under a name chosen by isSelf. onPause() ends the same name, so both must use
     * the same names.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSelf)
            StatManager.getInstance().trackPageStartAlt("my_interact_page");
        else
            StatManager.getInstance().trackPageStartAlt("author_interact_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelf) {
            StatManager.getInstance().trackPageEndAlt("my_interact_page");
        } else {
            StatManager.getInstance().trackPageEndAlt("author_interact_page");
        }
    }
}
