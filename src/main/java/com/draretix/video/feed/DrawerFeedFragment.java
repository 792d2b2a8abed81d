/*
 * Hosts a drawer layout whose main area holds a TagFeedFragment child and whose start drawer shows
 * a personal-center panel with navigation entries built from a JSON config string. The drawer is
 * locked closed against gestures and is opened in code by the avatar button, which lazily creates
 * a PersonalCenterHelper and refills the navigation list when it is empty. Opening and closing the
 * drawer switch the tag fragment's audio-mode views and start or end page tracking. The fragment
 * registers on the EventBus in onCreate so login changes rebuild the navigation, and the upload
 * button posts a menu event of type 6.
 */
package com.draretix.video.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.draretix.video.R;
import com.draretix.video.data.WebNavigation;
import com.draretix.video.databinding.FragmentDrawerFeedBinding;
import com.draretix.video.event.Event;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.Constants;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.NavigationItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class DrawerFeedFragment extends Fragment {

    private FragmentDrawerFeedBinding binding;
    private PersonalCenterHelper personalCenterHelper;
    private TagFeedFragment tagFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDrawerFeedBinding.inflate(inflater, container, false);
        // On a fresh start the child is created and added under a fixed tag; after recreation the
        // fragment manager has already restored it, so it is found by that same tag instead of
        // adding a second copy.
        if (savedInstanceState == null) {
            tagFragment = TagFeedFragment.initTagHelper();
            getChildFragmentManager().beginTransaction().add(R.id.content_feed, tagFragment, "TagFeedFragment.java").commit();
        } else {
            tagFragment = (TagFeedFragment) getChildFragmentManager().findFragmentByTag("TagFeedFragment.java");
        }
        binding.setDrawerFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        applyStatusBarPadding();
    }

    private void initViews() {
        refreshNavigation(LoginStatusManager.getInstance().isLogin());

        // Locked closed blocks swipe gestures only; openDrawer in onMenuClick still opens it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (tagFragment != null) {
                    tagFragment.setAudioModeViews(true);
                }
                StatManager.getInstance().trackPageStartAlt("left_menu_page");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (tagFragment != null) {
                    tagFragment.setAudioModeViews(false);
                }
                StatManager.getInstance().trackPageEndAlt("left_menu_page");
            }
        });

        binding.avatarImage.setOnClickListener(this::onMenuClick);
        binding.uploadButton.setOnClickListener(DrawerFeedFragment::onMediaInfoClick);
        binding.setUserInfo(LoginStatusManager.getInstance().getObservableUserInfo());
    }

    private void onMenuClick(View view) {
        // Created on the first click and reused afterwards; it gets the binding so it works on the
        // same views as this fragment.
        if (personalCenterHelper == null) {
            personalCenterHelper = new PersonalCenterHelper(this, binding);
        }

        if (Constants.enabled) {
            ViewUtil.highlight(binding.contentPersonalCenter.headerView);
        }

        // refreshNavigation leaves the container empty when the config is empty or fails to parse
        // at once, so each open retries until entries appear.
        if (binding.contentPersonalCenter.navigationContainer.getChildCount() == 0) {
            refreshNavigation(LoginStatusManager.getInstance().isLogin());
        }

        binding.drawerLayout.openDrawer(GravityCompat.START);
        StatManager.getInstance().trackEvent("menu_click");
    }

    private static void onMediaInfoClick(View v) {
        // Only menuType 6 is set here; extra stays 0 and feedItem null, and the subscriber decides
        // what the type means.
        EventBus.getDefault().post(new Event.EventClickMediaInfoMenu(6));
    }

    private void refreshNavigation(boolean isLogin) {
        // Clearing first keeps repeated calls, such as one per login change, from stacking
        // duplicate entries.
        binding.contentPersonalCenter.navigationContainer.removeAllViews();

        String config = Configurations.getInstance().getNavigation();
        LogUtils.logMessage("isLogin : " + isLogin + ", data : " + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(config);
            if (array.length() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    String data = array.getString(i);
                    WebNavigation navigation = gson.fromJson(data, WebNavigation.class);
                    // Entries with need_login are dropped while logged out: with one public and
                    // one need_login entry, logged out gives one view and logged in gives two. A
                    // null parse result is skipped.
                    if (navigation != null && (!navigation.need_login || isLogin)) {
                        NavigationItemView view = new NavigationItemView(getContext());
                        view.bind(binding.drawerLayout, navigation);
                        binding.contentPersonalCenter.navigationContainer.addView(view);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error ends the loop, so entries already added stay in the container and the
            // remaining ones are not shown.
            LogUtils.logException(e);
        } catch (JsonSyntaxException e) {
            LogUtils.logException(e);
        }
    }

    private void applyStatusBarPadding() {
        int top = DeviceUtil.getStatusBarHeight();
        // A status bar height of 0 or less leaves the buttons where they are.
        if (top > 0) {
            ViewUtil.addTopOffset(binding.avatarImage, top, true);
            ViewUtil.addTopOffset(binding.uploadButton, top, true);
        }
    }

    /**
     * The start drawer is checked first, then the end drawer, and at most one is closed; the
     * result tells the caller whether anything was closed.
     */
    public boolean closeDrawerIfOpen() {
        boolean closed = false;
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            closed = true;
        } else if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END);
            closed = true;
        }

        return closed;
    }

    /**
     * Returns null if called before onCreateView, or if the tag lookup finds nothing after
     * recreation.
     */
    public TagFeedFragment getTagFragment() {
        return tagFragment;
    }

    /**
     * Delivered on the main thread because refreshNavigation adds and removes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChange(Event.LoginStatusChange event) {
        refreshNavigation(event.loggedIn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The EventBus calls here and in onDestroy() must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
