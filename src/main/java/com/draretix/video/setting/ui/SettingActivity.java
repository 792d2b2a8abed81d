/*
 * Settings screen showing the user's info, cache size and version. It also links to clearing the
 * cache, checking the version, the privacy and user-agreement pages, and logout. Clearing the
 * cache and logging out each ask first through a CommonDialogFragment. Logout shows a loading view
 * and calls the view model. Its status LiveData closes the loading view, then either logs out
 * locally and finishes or shows the error. Page-time stats start in onResume and end in onPause,
 * and version checking is stopped in onDestroy.
 */
package com.draretix.video.setting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.common.LoadingView;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.databinding.ActivitySettingBinding;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.selfcheck.VersionCheckManager;
import com.draretix.video.setting.vm.SettingViewModel;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;

public class SettingActivity extends AppCompatActivity {
    private LoadingView loadingView;

    private ActivitySettingBinding binding;
    private SettingViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
        StatusbarUtil.setStatusBarColor(getWindow(), R.color.white);
        // The status observer is registered before setupViews creates loadingView, which is why
        // the handler checks it for null.
        setupViewModel();
        setupViews();
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        // A raw Observer is used, so each value is cast to ResponseStatus by hand.
        viewModel.getStatus().observe(this, new Observer() {
            @Override
            public void onChanged(Object status) {
                handleLogoutResult((ResponseStatus) status);
            }

            public void handleLogoutResult(ResponseStatus status) {
                if (loadingView != null) {
                    loadingView.dismiss();
                }
                if (status.isSuccess()) {
                    // The local login state is cleared only after a successful status; on failure
                    // the screen stays open and shows the error.
                    LoginStatusManager.getInstance().logout();
                    Utils.showToast(getResources().getString(R.string.logout_success));
                    finish();
                } else {
                    Utils.showToast(status.getErrorMessage());
                }
            }
        });
    }

    private void setupViews() {

        loadingView = new LoadingView(this, getString(R.string.logout_loading));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Binds the observable user info so the layout can follow later changes to it.
        binding.setUserInfo(LoginStatusManager.getInstance().getObservableUserInfo());
        binding.titleBar.title.setText(getString(R.string.setting_title));
        binding.titleBar.backIcon.setOnClickListener(this::onBackClicked);
        binding.clearCacheItem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new CommonDialogFragment.CommonDialogBuilder()
                        .setShowContent(false)
                        .setTitleRes(R.string.dialog_cache_title)
                        .setOkTextRes(R.string.dialog_cache_ok)
                        .setOnOkClicked(() -> this.clearCache())
                        .build()
                        .show(getSupportFragmentManager(), "clear_cache");
            }

            private void clearCache() {
                FileUtils.clearCache();
                // After clearing, the label is set to the default string rather than measured
                // again.
                SettingActivity.this.binding.cacheSizeText.setText(SettingActivity.this.getString(R.string.setting_cache_default));
                Utils.showToast(SettingActivity.this.getString(R.string.setting_clear_cache_success));
            }
        });
        binding.checkVersionItem.setOnClickListener(this::onCheckVersionClicked);

        binding.privacyItem.setOnClickListener(this::onPrivacyClicked);
        binding.userAgreementItem.setOnClickListener(this::onUserAgreementClicked);
        binding.logoutButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {

                new CommonDialogFragment.CommonDialogBuilder()
                        .setShowContent(false)
                        .setTitleRes(R.string.logout_content)
                        .setOkTextRes(R.string.logout_ok)
                        .setOnOkClicked(() -> this.logout())
                        .build()
                        .show(getSupportFragmentManager(), "logout");
            }

            private void logout() {
                // The loading view stays up until the status observer dismisses it.
                loadingView.show();
                viewModel.loadSettings();
            }
        });
        binding.cacheSizeText.setText(FileUtils.getCacheSizeText());
        // The fixed string passed here is formatted into setting_version_name as the displayed
        // version.
        binding.versionText.setText(Utils.getString(R.string.setting_version_name, new Object[]{"1.2.1"}));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onCheckVersionClicked(View v) {
        // The activity is passed to the shared checker, and onDestroy stops that check.
        VersionCheckManager.getInstance().startCheck(this);
    }

    private void onPrivacyClicked(View v) {
        // Opens a web page titled from resources with the named HTML file; the user-agreement item
        // does the same with its own file.
        WebViewActivity.startPage(this, Utils.getString(R.string.setting_privacy), "privacy.html");
    }

    private void onUserAgreementClicked(View v) {
        WebViewActivity.startPage(this, Utils.getString(R.string.setting_user_agreement), "user_agreement.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page key must match the one in onPause so the start and end of the page visit pair
        // up.
        StatManager.getInstance().trackPageStart("setting_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEnd("setting_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VersionCheckManager.getInstance().stopCheck();
    }
}
