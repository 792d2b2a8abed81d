/*
 * Builds the profile page: a collapsing header with the user's details and three tabs (uploads,
 * likes, comments) in a ViewPager driven by a custom tab navigator. userInfo must come from
 * setUserInfo or from saved state before onCreateView. The view is then built, the activity-scoped
 * ProfileViewModel and InteractViewModel are obtained through UserInfoViewModelFactory, and the
 * child pages and tabs are created. Status updates from either model copy counts into userInfo and
 * rebuild the tab titles. On one's own profile, the edit controls open ChangeProfileActivity with
 * request code 121, and the result reloads the user from the login manager.
 */
package com.draretix.video.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.draretix.video.R;
import com.draretix.video.common.BaseFragment;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.FragmentProfileListBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.interact.InteractCoverFragment;
import com.draretix.video.interact.InteractViewModel;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.user.profile.indicator.CommonNavigator;
import com.draretix.video.user.profile.indicator.CommonNavigatorAdapter;
import com.draretix.video.user.profile.indicator.IPagerIndicator;
import com.draretix.video.user.profile.indicator.IPagerTitleView;
import com.draretix.video.user.profile.indicator.LinePagerIndicator;
import com.draretix.video.user.profile.indicator.SimplePagerTitleView;
import com.draretix.video.user.profile.indicator.ViewPagerHelper;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.DigitalUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;

import java.util.ArrayList;

public class ProfileListFragment extends Fragment {

    private ArrayList<String> tabTitles;
    private FragmentProfileListBinding binding;
    private UserInfo userInfo;
    private ArrayList<BaseFragment> childFragments;
    private ProfileViewModel viewModel;
    private CommonNavigator navigator;
    private boolean isSelf;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the root is returned at the end for the framework to attach.
        binding = FragmentProfileListBinding.inflate(getLayoutInflater(), container, false);
        if (getActivity() != null) {
            StatusbarUtil.setStatusBarLightMode(getActivity().getWindow(), true);
        }
        applyTopPadding();
        // The saved copy is used only when setUserInfo was not called, as happens when the
        // fragment is recreated by the system.
        if (userInfo == null && savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable("user_info");
        }
        // Both steps read userInfo, and initViews reads userInfo.uid, so a null user at this point
        // throws.
        observeViewModels();
        initViews();
        return binding.getRoot();
    }

    private void applyTopPadding() {
        int statusBarHeight = DeviceUtil.getStatusBarHeight();
        if (statusBarHeight > 0) {
            ViewUtil.addTopOffset(binding.toolbar, statusBarHeight, true);
        }
    }

    private void observeViewModels() {
        // The factory is consulted only when the activity has no ProfileViewModel yet; an existing
        // model, and the user it already holds, is returned unchanged.
        viewModel = ViewModelProviders.of(getActivity(),
                UserInfoViewModelFactory.withUserInfo(userInfo)).get(ProfileViewModel.class);
        viewModel.getStatusLiveData().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // The model's UserInfo can be a different object from this field, because
                // fetchUserInfo replaces it with server data. The three counts are copied across
                // before the titles are rebuilt.
                userInfo.comment_count = viewModel.getUserInfo().comment_count;
                userInfo.like_count = viewModel.getUserInfo().like_count;
                userInfo.upload_count = viewModel.getUserInfo().upload_count;
                refreshUi(userInfo);
            }

        });
        InteractViewModel interactViewModel = ViewModelProviders.of(getActivity(),
                UserInfoViewModelFactory.withUserInfo(userInfo)).get(InteractViewModel.class);
        // A comment-count change from the interact model is copied into both this fragment's user
        // and the profile model's user.
        interactViewModel.getResponseStatus().observe(this, status -> {
            userInfo.comment_count = interactViewModel.getUserInfo().comment_count;
            viewModel.getUserInfo().comment_count = interactViewModel.getUserInfo().comment_count;
            refreshUi(userInfo);

        });
    }

    private void initViews() {
        // Decides whether the edit controls and the count sync in updateTabTitles apply.
        isSelf = LoginStatusManager.getInstance().isCurrentUser(userInfo.uid);
        binding.setUserInfo(userInfo);
        updateTabTitles(userInfo);
        childFragments = new ArrayList<>();
        // Pages go in the same order as the tab titles. notifyChildRefresh relies on index 0 being
        // this upload page and index 2 being the comment page.
        ProfileChildCoverFragment upload = ProfileChildCoverFragment.newInstance(userInfo.upload_count, 1, isSelf);
        childFragments.add(upload);
        ProfileChildCoverFragment like = ProfileChildCoverFragment.newInstance(userInfo.like_count, 0, isSelf);
        childFragments.add(like);
        InteractCoverFragment comment = InteractCoverFragment.newInstance(userInfo.comment_count, isSelf, userInfo);

        childFragments.add(comment);
        // With three pages, a limit of 2 keeps every page alive no matter which tab is selected.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return childFragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // After a restore, the adapter can return a restored fragment instead of the one
                // from getItem. Storing it back keeps childFragments pointing at the live
                // instances that notifyChildRefresh and refreshData call.
                childFragments.set(position, (BaseFragment) item);
                return item;
            }

            @Override
            public int getCount() {
                return childFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        initTabNavigator();
        binding.back.setOnClickListener(this::onBackClick);
        binding.avatar.setOnClickListener(this::onAvatarClick);

        try {
            // The stored index wraps around the six backgrounds: 8 % 6 = 2 selects the third
            // image. A negative value gives a negative index, whose exception is caught, and the
            // first background is used instead.
            int idx = Configurations.getInstance().getProfileBg() % backgroundIds.length;
            binding.headerBg.setImageResource(backgroundIds[idx]);
        } catch (Exception e) {
            binding.headerBg.setImageResource(R.drawable.profile_list_bg_0);
        }

        // The dark edit icon starts hidden but gets the same listener, so it works once the
        // collapsed header shows it.
        if (isSelf) {
            binding.editText.setVisibility(View.VISIBLE);
            binding.editIcon.setVisibility(View.VISIBLE);
            binding.editIconDark.setVisibility(View.GONE);
            binding.editText.setOnClickListener(addClickListener);
            binding.editIcon.setOnClickListener(addClickListener);
            binding.editIconDark.setOnClickListener(addClickListener);
        } else {
            binding.editText.setVisibility(View.GONE);
            binding.editIcon.setVisibility(View.GONE);
            binding.editIconDark.setVisibility(View.GONE);
        }

        AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fade is linear over the first 255 px of collapse: offset 0 gives 1, offset
                // -100 gives 155/255 ≈ 0.61, and offset -300 gives a negative value, which is
                // clamped to 0.
                float alpha = (255 + verticalOffset) / 255f;
                if (alpha < 0f) {
                    alpha = 0;
                }
                binding.headerLayout.setAlpha(alpha);
                // The name text fades in as the header fades out, so the two alphas always add up
                // to 1.
                binding.nameText.setAlpha(1 - alpha);
                // Exactly 0 only after at least 255 px of collapse; the back icon and edit
                // controls then switch to the dark variants, and they switch back once any header
                // shows again.
                if (alpha == 0) {
                    binding.back.setImageResource(R.drawable.icon_back_40);
                    if (isSelf) {
                        binding.editText.setVisibility(View.GONE);
                        binding.editIcon.setVisibility(View.GONE);
                        binding.editIconDark.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.back.setImageResource(R.drawable.icon_back_white);
                    if (isSelf) {
                        binding.editText.setVisibility(View.VISIBLE);
                        binding.editIcon.setVisibility(View.VISIBLE);
                        binding.editIconDark.setVisibility(View.GONE);
                    }
                }
            }
        };

        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) listener);
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private void onAvatarClick(View v) {
        // Uses the model's user, which can be newer than the fragment's field after a fetch or an
        // edit.
        PreviewDialogFragment.showPreview(getChildFragmentManager(), viewModel.getUserInfo().avatar_larger);
    }

    private void initTabNavigator() {
        navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, although initViews builds the titles before this
                // navigator is created.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                simplePagerTitleView.setNormalColor(Utils.getColor(R.color.tab_text));
                simplePagerTitleView.setSelectedColor(Utils.getColor(R.color.tab_text_selected));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the page at the same index.
                        binding.viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(Utils.dp2px(context, 2.7f));
                indicator.setLineWidth(Utils.dp2px(context, 14f));
                indicator.setRoundRadius(Utils.dp2px(context, 1.3f));
                indicator.setYOffset(Utils.dp2px(context, 4f));
                indicator.setColors(Utils.getColor(R.color.tab_indicator));
                return indicator;
            }
        });
        binding.tabLayout.setNavigator(navigator);
        // Keeps the tab strip and the pager in step in both directions.
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager);
    }

    /**
     * Must be called before the view is created, because onCreateView reads this field straight
     * away.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void refreshUi(UserInfo userInfo) {
        updateTabTitles(userInfo);
        // The navigator is null until initTabNavigator has run.
        if (navigator != null) {
            navigator.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The first call only builds the list. Later calls on one's own profile also copy the upload
     * and comment counts to the logged-in user before rebuilding.
     */
    private void updateTabTitles(UserInfo userInfo) {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
            if (isSelf) {
                LoginStatusManager.getInstance().getObservableUserInfo().setUploadCount(userInfo.upload_count);
                LoginStatusManager.getInstance().getObservableUserInfo().setCommentCount(userInfo.comment_count);
            }
        }
        tabTitles.add(getResources().getString(R.string.tab_title_upload, DigitalUtils.formatCount(userInfo.upload_count)));
        tabTitles.add(getResources().getString(R.string.tab_title_ilike, DigitalUtils.formatCount(userInfo.like_count)));
        tabTitles.add(getResources().getString(R.string.tab_title_chat, DigitalUtils.formatCount(userInfo.comment_count)));
    }

    void notifyChildRefresh(int position, int type) {
        // Type 1 deletes a video from the upload page at index 0, and type 2 deletes a comment
        // from the page at index 2; any other type does nothing. The casts rely on the page order
        // set up in initViews.
        if (type == 1 && childFragments.get(0) != null) {
            ((ProfileChildCoverFragment) childFragments.get(0)).deleteVideo(position, type);
        } else if (type == 2 && childFragments.get(2) != null) {
            ((InteractCoverFragment) childFragments.get(2)).deleteComment(position);
        }
    }

    /**
     * Joins the non-empty parts with two spaces: ("a", "b") gives "a  b", ("a", "") gives "a  "
     * with the separator left at the end, ("", "b") gives "b", and two empty inputs give "".
     */
    public static String joinWithSpaces(String first, String second) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(first)) {
            builder.append(first).append("  ");
        }
        if (!TextUtils.isEmpty(second)) {
            builder.append(second);
        }
        return builder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code the edit listener uses, and the result code is not checked. The
        // user is loaded again from the login manager and given to the model and the binding,
        // while this fragment's userInfo field is left unchanged.
        if (requestCode == 121 && isSelf) {
            UserInfo userInfo = LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo();
            viewModel.setUserInfo(userInfo);
            binding.setUserInfo(userInfo);
            binding.executePendingBindings();
        }
    }

    void refreshData() {
        if (isSelf) {
            // The fetch reports back through the status LiveData observed in observeViewModels,
            // which rebuilds the titles.
            viewModel.fetchUserInfo(viewModel.getUserInfo().uid);
            if (TransportData.getInstance().isProfileNeedToSync()) {
                for (BaseFragment fragment : childFragments) {
                    fragment.refreshData();
                }
                // The sync flag is cleared after every child has refreshed, so the next call skips
                // the child refresh until the flag is set again.
                TransportData.getInstance().resetProfileData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            // Saved under the key that onCreateView reads back when restoring.
            outState.putParcelable("user_info", userInfo);
        }
    }

    /**
     * Images for the header background, picked by the modulo in initViews.
     */
    private int[] backgroundIds = {
            R.drawable.profile_list_bg_0,
            R.drawable.profile_list_bg_1,
            R.drawable.profile_list_bg_2,
            R.drawable.profile_list_bg_3,
            R.drawable.profile_list_bg_4,
            R.drawable.profile_list_bg_5,
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 121 is matched in onActivityResult.
            startActivityForResult(new Intent(getActivity(), ChangeProfileActivity.class), 121);
        }
    };

}
