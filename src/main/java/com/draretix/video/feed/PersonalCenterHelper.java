/*
 * Sets up the drawer's personal-center panel from a fragment and its binding. The constructor
 * binds the login manager's observable user info, sizes the status-bar spacer and attaches one
 * listener per entry. Each listener opens a profile, settings screen or web page through the
 * fragment. The click handlers can return early on Utils.isFastClick(), which skips the drawer
 * close and any stat event.
 */
package com.draretix.video.feed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draretix.video.R;
import com.draretix.video.databinding.FragmentDrawerFeedBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.setting.ui.SettingActivity;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;

/**
 * Wires the personal-center drawer: user info binding, header spacing and entry clicks. Each entry
 * handler ends with closeDrawer(Gravity.START) on the drawer layout.
 */
class PersonalCenterHelper {

    /**
     * Supplies the context and activity for dialogs and launched screens; the helper holds it for
     * its whole lifetime.
     */
    private Fragment fragment;
    private FragmentDrawerFeedBinding binding;

    PersonalCenterHelper(Fragment fragment, FragmentDrawerFeedBinding binding) {
        this.fragment = fragment;
        this.binding = binding;

        binding.contentPersonalCenter.setUserInfo(LoginStatusManager.getInstance().getObservableUserInfo());

        adjustHeaderHeight();

        // The avatar and the user info area share one handler, so either one opens the profile.
        binding.contentPersonalCenter.avatarView.setOnClickListener(this::onAvatarClick);
        binding.contentPersonalCenter.userInfoView.setOnClickListener(this::onAvatarClick);
        binding.contentPersonalCenter.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when logged out leaves the press unconsumed, so the normal click
                // handler still runs on release.
                if (!LoginStatusManager.getInstance().isLogin()) return false;
                // The title is the nickname and uid joined by a colon, e.g. "Ann:1024". It is
                // final so the copy button copies exactly what the dialog shows.
                final String title = LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get() +
                        ":" + LoginStatusManager.getInstance().getObservableUserInfo().getUid().get();
                // The negative button only dismisses. The positive button copies the title to the
                // clipboard, shows a toast and dismisses.
                new AlertDialog.Builder(fragment.getContext()).setTitle(title)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.copyToClipboard(title);
                                Utils.showToast(R.string.clip_to_board);
                                dialog.dismiss();
                            }
                        }).create().show();
                // Returning true consumes the long press, so on release the avatar click
                // handler does not run.
                return true;
            }
        });
        binding.contentPersonalCenter.feedbackEntry.setOnClickListener(this::onFeedbackClick);
        binding.contentPersonalCenter.settingsEntry.setOnClickListener(this::onSettingsClick);
        binding.contentPersonalCenter.configText.setText(Configurations.getInstance().getSupport());
        // The wallet entry opens the wallet page built from the stored wx open id and access
        // token.
        binding.contentPersonalCenter.walletEntry.setOnClickListener(this::onWxLoginClick);
    }

    private void onAvatarClick(View view) {
        // checkLogin gates only the profile launch. When it returns false, the drawer still closes
        // and the avatar click is still tracked.
        if (LoginStatusManager.checkLogin(fragment.getActivity())) {
            // A fast repeat click returns before the close and the tracking, leaving the drawer
            // open.
            if (Utils.isFastClick()) return;
            ProfileActivity.start(fragment.getActivity(), LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo());
        }
        binding.drawerLayout.closeDrawer(Gravity.START);
        StatManager.getInstance().trackEvent("user_avatar_click");
    }


    private void onFeedbackClick(View view) {
        if (Utils.isFastClick()) return;
        // Opens a fixed survey page in a web view titled with the user_feedback string, passing
        // false where the wallet entry passes true.
        WebViewActivity.startWebView(fragment.getContext(), "https://www.wjx.top/jq/34967313.aspx", false, Utils.getString(R.string.user_feedback));
        binding.drawerLayout.closeDrawer(Gravity.START);
        StatManager.getInstance().trackEvent("feedback_click");
    }

    private void onSettingsClick(View view) {
        if (Utils.isFastClick()) return;
        Intent intent = new Intent(fragment.getContext(), SettingActivity.class);
        fragment.startActivity(intent);
        binding.drawerLayout.closeDrawer(Gravity.START);
        StatManager.getInstance().trackEvent("settings_click");
    }

    private void onWxLoginClick(View view) {
        if (Utils.isFastClick()) return;
        // Both values come from preferences under fixed keys, and buildWalletUrl combines them
        // into the page address. Unlike the other entries, this one tracks no stat event.
        String openId = PreferenceUtil.getString("key_wx_open_id");
        String token = PreferenceUtil.getString("key_wx_access_token");
        String wallet = WebViewActivity.buildWalletUrl(token, openId);
        WebViewActivity.startWebView(fragment.getActivity(), wallet, true, null);
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    private void adjustHeaderHeight() {
        // Giving the spacer the status bar's height makes the header content start below the
        // status bar.
        ViewGroup.LayoutParams params = binding.contentPersonalCenter.statusBarSpace.getLayoutParams();
        params.height = DeviceUtil.getStatusBarHeight();
        binding.contentPersonalCenter.statusBarSpace.setLayoutParams(params);
    }
}
