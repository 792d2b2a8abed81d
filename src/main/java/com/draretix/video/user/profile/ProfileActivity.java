/*
 * Hosts a user's profile. A ProfileListFragment sits in R.id.profile, and a feed fragment or a
 * single-video fragment can be added over it. The user arrives in the "author" extra; when it is
 * the logged-in user, the stored current-user info replaces it and a fresh fetch is queued on a
 * single-thread executor. Two view models built with that user post Operation values, which share
 * one one-second debounce. Action 0 hides the list and adds an overlay, and action 1 passes a
 * position and source to the list. Back removes the overlay, then shows and refreshes the list.
 */
package com.draretix.video.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UserInfo;
import com.draretix.video.interact.InteractViewModel;
import com.draretix.video.interact.SingleVideoFragment;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.bean.Operation;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.ThreadUtils;
import com.tencent.tauth.Tencent;

public class ProfileActivity extends AppCompatActivity {
    private ProfileViewModel profileViewModel;
    private InteractViewModel interactViewModel;
    /**
     * Replaced in onCreate with the stored current-user data when the profile belongs to the
     * logged-in user.
     */
    public UserInfo userInfo;
    private ProfileListFragment listFragment;
    /**
     * Shared by both operation handlers, so an operation from one view model also blocks one from
     * the other for a second.
     */
    private long lastClickTime = 0L;

    public static void start(Context context, UserInfo user) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("author", user);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        userInfo = getIntent().getParcelableExtra("author");
        boolean isCurrentUser = LoginStatusManager.getInstance().isCurrentUser(userInfo.uid);
        if (isCurrentUser) {
            // Swapped before setupViewModels, so both view model factories are built with the
            // current-user data.
            userInfo = LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo();
        }
        setupViewModels();
        if (isCurrentUser) {
            TransportData.getInstance().resetProfileData();
            // The profile data is reset on the main thread before the fetch is queued, so the
            // reset always comes first.
            ThreadUtils.getSingleThreadExecutor().execute(this::loadProfile);
        }
        setupListFragment();
    }

    private void loadProfile() {
        profileViewModel.fetchUserInfo(userInfo.uid);
    }

    private void setupViewModels() {
        // ViewModelProviders keeps both view models across configuration changes, so the factory
        // is used only when they are first created.
        profileViewModel = ViewModelProviders.of(this, UserInfoViewModelFactory.withUserInfo(userInfo)).get(ProfileViewModel.class);
        profileViewModel.getOperationLiveData().observe(this, this::handleProfileOperation);
        interactViewModel = ViewModelProviders.of(this, UserInfoViewModelFactory.withUserInfo(userInfo)).get(InteractViewModel.class);
        interactViewModel.getOperationLiveData().observe(this, this::handleInteractOperation);
    }

    private void handleProfileOperation(Operation operation) {
        // Ignore operations arriving within a second of the previous one
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;

        // The feed type is set from source for every operation that passes the debounce, action 1
        // included. An action other than 0 or 1 still resets lastClickTime but does nothing else.
        profileViewModel.setFeedType(operation.source);
        if (operation.action == 0) {
            showFeedFragment();
        } else if (operation.action == 1) {
            applyListUpdate(operation.position, operation.source);
        }
    }

    private void handleInteractOperation(Operation operation) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;

        if (operation.action == 0) {
            // The position indexes the interact repository's feed items, so it must refer to the
            // same list that posted the operation.
            FeedItem item = interactViewModel.getRepository().getFeedItem(operation.position);
            showSingleVideo(item);
        } else if (operation.action == 1) {
            applyListUpdate(operation.position, operation.source);
        }
    }

    private void setupListFragment() {
        // After re-creation the fragment manager already holds the restored list fragment; reusing
        // it keeps a second copy from being added to R.id.profile.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ProfileListFragment) {
                listFragment = (ProfileListFragment) restored;
                listFragment.setUserInfo(userInfo);
                return;
            }
        }
        listFragment = new ProfileListFragment();
        listFragment.setUserInfo(userInfo);
        ActivityUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.profile);
    }

    private void showFeedFragment() {
        ProfileFeedFragment feedFragment = new ProfileFeedFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The list is hidden, not removed, so its state is kept until the overlay closes.
        transaction.hide(listFragment);
        transaction.add(R.id.profile, feedFragment);
        transaction.commit();

        // The status bar leaves light mode while an overlay shows; showOverlay turns light mode
        // back on.
        StatusbarUtil.setStatusBarLightMode(getWindow(), false);
    }

    private void showSingleVideo(FeedItem item) {
        SingleVideoFragment interactVideoFragment = SingleVideoFragment.newInstance(item, 2);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(listFragment);
        transaction.add(R.id.profile, interactVideoFragment);
        transaction.commit();

        StatusbarUtil.setStatusBarLightMode(getWindow(), false);
    }

    private void applyListUpdate(int position, int updateType) {
        listFragment.notifyChildRefresh(position, updateType);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getOverlayFragment();
        if (fragment != null) {
            showOverlay(fragment);
        } else {
            super.onBackPressed();
        }
    }

    private void showOverlay(Fragment overlay) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(overlay);
        transaction.show(listFragment);
        transaction.commit();

        // The list reloads after the overlay closes, so changes made in the overlay show up.
        restoreListFragment();
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
    }

    private Fragment getOverlayFragment() {
        // findFragmentById returns the fragment added to R.id.profile most recently, which is the
        // overlay when one is present.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.profile);
        if (fragment instanceof ProfileFeedFragment
                || fragment instanceof SingleVideoFragment) {
            return fragment;
        }
        return null;
    }

    private void restoreListFragment() {
        if (listFragment != null) {
            listFragment.refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Tencent.onActivityResultData first, then to the overlay if one is shown.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        Fragment fragment = getOverlayFragment();
        if (fragment instanceof ProfileFeedFragment
                || fragment instanceof SingleVideoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause, so each visible period is recorded once.
        StatManager.getInstance().trackPageStart("profile_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEnd("profile_page");
    }
}
