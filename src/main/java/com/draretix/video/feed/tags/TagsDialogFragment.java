/*
 * Full-screen bottom sheet dialog that lists tags from the shared repository and lets the user
 * pick one for a host video fragment or follow or unfollow one. The host scopes the TagsViewModel
 * whose LiveData feeds TagsAdapter; picking goes to selectTag, which applies the tag and
 * dismisses. follow() sends a TagActionParam through SingleRouteCall with a login validator;
 * onAction then toggles the tag and observes a one-off LiveData, which onFollowResult turns into a
 * toast and a stats event.
 */
package com.draretix.video.feed.tags;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.data.Tag;
import com.draretix.video.databinding.DialogTagsBinding;
import com.draretix.video.feed.DrawerFeedFragment;
import com.draretix.video.feed.VideoDecorateFragment;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.RecyclerViewUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.BottomSheetLayout;

public class TagsDialogFragment extends BaseDialogFragment implements Action {
    private VideoDecorateFragment videoFragment;
    private DialogTagsBinding binding;
    private TagsViewModel viewModel;
    private TagsAdapter adapter;
    private FlexboxLayoutManager layoutManager;
    /**
     * First visible row saved before a follow request, used to restore the scroll position after
     * the list is re-sorted and posted again.
     */
    private int scrollPosition = 0;

    /**
     * An existing dialog under the tag "tags" is looked up first, so repeated calls while one is
     * attached do not stack a second dialog. The host is set directly on the instance, not through
     * arguments.
     */
    public static void show(VideoDecorateFragment videoFragment) {
        if (videoFragment == null) return;
        FragmentManager fm = videoFragment.getActivity().getSupportFragmentManager();
        TagsDialogFragment fragment = (TagsDialogFragment) fm.findFragmentByTag("tags");
        if (fragment == null) {
            fragment = new TagsDialogFragment();
            fragment.videoFragment = videoFragment;
            fragment.show(fm, "tags");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After the fragment is recreated the host field is empty, so it is recovered from the
        // main activity's drawer feed; initList needs a non-null host to scope the view model.
        if(videoFragment == null && getActivity() instanceof MainActivity){
            DrawerFeedFragment drawerFeedFragment = ((MainActivity) getActivity()).getDrawerFeedFragment();
            if(drawerFeedFragment!= null){
                videoFragment = drawerFeedFragment.getTagFragment();
            }
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_tags, null, false);
        initList();
        initBottomSheet();
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottomAnim);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    private void initList() {

        // Scoped to the host fragment so the dialog shares its view model; the current value is
        // pushed into the adapter now, before the observer's first delivery.
        viewModel = ViewModelProviders.of(videoFragment).get(TagsViewModel.class);
        adapter = new TagsAdapter(this);
        adapter.setTags(viewModel.getTagsLiveData().getValue());
        viewModel.getTagsLiveData().observe(this, tags -> {
            // Each new post of the list, for example after a follow re-sorts it, rebinds the
            // adapter and jumps back to scrollPosition as recorded by follow().
            if(layoutManager!= null){
                layoutManager.requestLayout();
            }
            adapter.setTags(tags);
            binding.followTagsList.scrollToPosition(scrollPosition);
        });

        layoutManager = new FlexboxLayoutManager(getActivity());
        // These values are FlexboxLayoutManager's row direction and flex-start justification, so
        // tags wrap left to right in rows.
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        binding.followTagsList.setLayoutManager(layoutManager);
        binding.followTagsList.setAdapter(adapter);
        binding.cancelText.setOnClickListener(this::onCloseClick);
        binding.backgroundTop.setOnClickListener(this::onDismissClick);
    }


    private void onCloseClick(View v) {
        dismiss();
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    private void initBottomSheet() {
        binding.bottomSheet.setContextDetector(new BottomSheetLayout.ContextDetector() {
            @Override
            public boolean canDragAt(int y) {
                // Dragging is allowed only when the touch y lies strictly between backgroundTop's
                // bottom edge and the list's top on screen; any y outside that band returns false.
                int[] position = new int[2];
                binding.followTagsList.getLocationOnScreen(position);
                return y > binding.backgroundTop.getBottom() && y < position[1];
            }

            @Override
            public boolean isAtTop() {
                return !ViewUtil.isVisible(binding.followTagsList) || RecyclerViewUtil.isScrolledToTop(binding.followTagsList);
            }
        });
        binding.bottomSheet.setListener(new BottomSheetLayout.BottomSheetAdapter() {
            @Override
            public void onSettled() {
                // Settling the sheet leads to the same dismiss() call as the cancel and background taps.
                TagsDialogFragment.this.dismiss();
            }
        });
    }



    public void follow(int position){
        // Recorded before the request because a successful follow reorders the list; the route
        // call attaches the position as a TagActionParam and adds a login validator before
        // running.
        scrollPosition = layoutManager.findFirstVisibleItemPosition();
        SingleRouteCall.getInstance().setAction(this).addValid(new LoginValidator(getChildFragmentManager())).setParcelable(new TagActionParam(position)).next();
    }


    void selectTag(Tag tag) {
        if(videoFragment != null){
            videoFragment.applyTag(tag);
        }else {
            Utils.showToast(R.string.error_unknown);
        }
        // dismiss() runs whether or not a tag was applied.
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Bottom gravity with match-parent width and height makes the window fill the
                // screen from the bottom, matching the bottom animation set in onCreateDialog.
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);
            }
        }
    }


    @Override
    public void onAction(@Nullable Parcelable parcelable) {
        // Any other parcelable is ignored. Each call uses its own LiveData, so the observer sees
        // only this request's result; the 1 passed as screen is forwarded to the request
        // unchanged.
        if(!(parcelable instanceof  TagActionParam)) return;
        TagActionParam param = (TagActionParam) parcelable;
        MutableLiveData<TagFollowResponseStatus> mutableLiveData = new MutableLiveData<>();
        viewModel.toggleFollow(param.getPosition(),1,mutableLiveData);
        mutableLiveData.observe(this, status -> onFollowResult(param,status));
    }

    private void onFollowResult(TagActionParam param,TagFollowResponseStatus status) {
        // followStatus is the state that was requested, so 1 means the tag is now followed and 0
        // unfollowed; the tag name is read at the saved position in the current list.
        if(status.isSuccess()){
            Utils.showToast(status.followStatus == 1 ? R.string.tags_follow_success:R.string.tags_follow_cancel);
            if(status.followStatus == 0){
                StatManager.getInstance().trackEventWithParams("unfollow_topic_click", "subject_name", viewModel.getTagsLiveData().getValue().get(param.getPosition()).tag_name);
            }else {
                StatManager.getInstance().trackEventWithParams("follow_topic_click", "subject_name", viewModel.getTagsLiveData().getValue().get(param.getPosition()).tag_name);
            }
        }else {
            Utils.showToast(status.getErrorMessage());
        }
    }
}
