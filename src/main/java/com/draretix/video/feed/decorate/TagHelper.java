/*
 * Keeps the overlay's tag label and follow button in step with tag data. The constructor gets a
 * TagsViewModel scoped to the fragment, refreshes it and observes the tag list. Each change looks
 * up the tag whose name is shown in the label and redraws it through updateTag. The helper is also
 * its own login-guarded Action: startLoginAction routes it through SingleRouteCall with a
 * LoginValidator, and onAction plays the follow or unfollow animation and then sends the request.
 */
package com.draretix.video.feed.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Tag;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.feed.FeedViewModel;
import com.draretix.video.feed.VideoDecorateFragment;
import com.draretix.video.feed.tags.TagsDialogFragment;
import com.draretix.video.feed.tags.TagsViewModel;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.Utils;

import java.util.List;

/**
 * Implementing Action lets startLoginAction pass this helper straight to SingleRouteCall.
 */
public class TagHelper implements Action {

    private final VideoDecorateFragment fragment;
    private final FragmentAudioFragmentBinding binding;
    private final TagCallback callback;
    private TagsViewModel tagsViewModel;

    public TagHelper(VideoDecorateFragment fragment, FragmentAudioFragmentBinding binding, TagCallback callback) {
        this.fragment = fragment;
        this.binding = binding;
        this.callback = callback;
        bindViewModel();
    }

    private void bindViewModel() {
        tagsViewModel = ViewModelProviders.of(fragment).get(TagsViewModel.class);
        observeTags();
    }

    private void observeTags() {
        // The refresh is requested before the observer is attached, and observing with the
        // fragment as owner ties updates to the fragment's lifecycle.
        tagsViewModel.refresh();
        tagsViewModel.getTagsLiveData().observe(fragment, new Observer<List<Tag>>() {
            @Override
            public void onChanged(List<Tag> tags) {
                // The lookup uses the label text, so a refreshed list redraws whichever tag is on
                // screen. When no tag matches, the views stay unchanged.
                Tag tag = tagsViewModel.findTagByName(binding.firstText.getText().toString());
                if (tag != null) {
                    updateTag(tag, true);
                }
            }
        });
    }

    /**
     * With isQueryTagStatus true, follow state comes from the view model instead of the tag's own
     * field. A status of 1 shows as followed, and any other value shows as not followed.
     */
    public void updateTag(@NonNull Tag tag, boolean isQueryTagStatus) {
        int followStatus = tag.follow_status;
        if (isQueryTagStatus) {
            followStatus = queryFollowStatus(tag);
        }

        binding.firstText.setText(tag.tag_name);

        if (callback.isTagEnabled()) {
            binding.videoFollowView.setFollowed(followStatus == 1);
        }

        if (callback.isTopicEnabled()) {
            // In topic mode the label leaves its chain and end constraint. It is given a start
            // margin equal to the sum of two dimensions and a divider drawable on its start side.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.firstText.getLayoutParams();
            layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.setMarginStart(Utils.getDimensionPixelSize(R.dimen.tag_feed_personal_center_width) + Utils.getDimensionPixelSize(R.dimen.personal_center_divide_margin));
            binding.firstText.setLayoutParams(layoutParams);
            binding.firstText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.tag_name_switcher_divide, 0, 0, 0);
        }
    }

    public void startLoginAction() {
        SingleRouteCall.getInstance().setAction(this).addValid(new LoginValidator(fragment.getChildFragmentManager())).next();
    }

    public void refreshTagFromFeed() {
        // Works only when the fragment's view model is a FeedViewModel, whose page number is used
        // as an index into its feed list.
        if (fragment.getFeedInfoViewModel() instanceof FeedViewModel) {
            int index = ((FeedViewModel) fragment.getFeedInfoViewModel()).getPage();
            List<FeedItem> lists = ((FeedViewModel) fragment.getFeedInfoViewModel()).getFeedItems().getValue();
            // Guards the index: with 3 items, page 3 or more returns without a change.
            if (lists == null || lists.size() <= index) {
                return;
            }

            FeedItem feedItem = lists.get(index);
            if (feedItem != null) {
                updateTag(feedItem.tag, true);
            }
        }
    }

    public void showTopicList() {
        // The topic dialog opens and is logged only when topics are enabled.
        if (!callback.isTopicEnabled()) {
            return;
        }

        TagsDialogFragment.show(fragment);
        StatManager.getInstance().trackEvent("topic_list_click");
    }

    private int queryFollowStatus(Tag tag) {
        return tagsViewModel.getFollowStatus(tag);
    }

    @Override
    public void onAction(@Nullable Parcelable data) {
        MutableLiveData result = new MutableLiveData<>();
        // Runs after login passes, and re-reads the tag from the label text; when no tag matches,
        // nothing is animated or requested.
        final Tag tag = tagsViewModel.findTagByName(binding.firstText.getText().toString());
        if (tag == null) {
            return;
        }

        // The direction comes from the tag's own follow_status: 1 unfollows, anything else
        // follows. In both cases the request and stat event are sent only when the animation ends.
        if (tag.follow_status == 1) {
            binding.videoFollowView.animateUnfollow(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tagsViewModel.requestFollow(tag, 0, 0, result);
                    StatManager.getInstance().trackEvent("unfollow_subject_click");
                }
            });
        } else {
            binding.videoFollowView.animateFollow(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@Nullable Animator animation) {
                    super.onAnimationEnd(animation);
                    tagsViewModel.requestFollow(tag, 1, 0, result);
                    StatManager.getInstance().trackEvent("follow_subject_click");
                }
            });
        }
    }

    /**
     * Supplied by the owner to switch the follow-button and topic-layout behaviour on or off.
     */
    public interface TagCallback {
        boolean isTagEnabled();

        boolean isTopicEnabled();
    }
}
