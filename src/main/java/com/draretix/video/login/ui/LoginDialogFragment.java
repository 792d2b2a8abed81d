/*
 * Builds a bottom-sheet dialog whose view is inflated and wired before the dialog exists, then
 * follows LoginViewModel through two LiveData streams. The SMS countdown drives the get-code text,
 * and the login status chooses between an error toast and closing the sheet. Clicks validate the
 * phone number, the code and the privacy box before handing work to the view model. Two flags
 * carry state to the lifecycle callbacks: loginSucceeded stops onCancel from cancelling
 * SingleRouteCall, and codeRequested tells onDestroy whether a countdown may be running.
 */
package com.draretix.video.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draretix.video.R;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.common.SpannableTextView;
import com.draretix.video.databinding.DialogLoginBinding;
import com.draretix.video.login.bean.LoginResponseStatus;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.manager.third.ThirdPartyLoginManager;
import com.draretix.video.login.vm.LoginViewModel;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.util.StringUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;

/**
 * Login sheet: phone number with an SMS code, or a WeChat or Xiaomi account. Logging in needs the
 * privacy checkbox. On success the sheet closes and the action that asked for the login
 * (SingleRouteCall) goes on; closing it without logging in cancels that action.
 */
public class LoginDialogFragment extends BaseDialogFragment {
    private static final String TAG = "login";

    private DialogLoginBinding binding;
    private LoginViewModel viewModel;
    /**
     * Set only after a valid number was sent for an SMS code; onDestroy reads it.
     */
    private boolean codeRequested;
    /**
     * Set on backend-confirmed login, so a later cancel does not drop the waiting action.
     */
    private boolean loginSucceeded;

    /**
     * Shows the sheet unless one is already shown under the "login" tag.
     */
    public static void show(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        new LoginDialogFragment().show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the countdown and login status belong to this sheet.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Inflated without a parent because the root is handed to the dialog with setContentView
        // below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_login, null, false);
        setupViews();
        observeViewModel();
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.AppTransDialog);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        // Builds the dialog's window now, before the framework shows it.
        dialog.create();
        return dialog;
    }

    private void setupViews() {
        // Repeated taps during a countdown are blocked by the observer disabling this view, not by
        // the listener.
        binding.countdownText.setOnClickListener(v -> requestSmsCode());
        binding.loginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                loginWithPhone();
            }
        });
        binding.weChatImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                loginWithThirdParty(ThirdPartyLoginManager.Mark.WECHAT);
            }
        });
        binding.xiaomiImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                loginWithThirdParty(ThirdPartyLoginManager.Mark.XIAOMI);
            }
        });
        // Keyword 0 of each protocol text is the user agreement, keyword 1 the privacy policy.
        SpannableTextView.ClickCallBack protocolCallBack = this::openProtocol;
        binding.protocolMiddleText.setOnClickCallBack(protocolCallBack);
        binding.protocolUnderText.setOnClickCallBack(protocolCallBack);
    }

    private void observeViewModel() {
        viewModel.getCountDown().observe(this, seconds -> {
            // Example: 60 disables the text and shows the countdown string with 60; null or 0
            // re-enables it with the get-code text.
            if (seconds != null && seconds > 0) {
                binding.countdownText.setEnabled(false);
                binding.countdownText.setText(Utils.getString(R.string.login_countdown, seconds));
            } else {
                binding.countdownText.setEnabled(true);
                binding.countdownText.setText(Utils.getString(R.string.login_get_code));
            }
        });
        viewModel.getLoginStatus().observe(this, this::onLoginStatusChanged);
    }

    private void onLoginStatusChanged(LoginResponseStatus status) {
        // Any failure shows its message and leaves the sheet open, so the user can retry.
        if (!status.isSuccess()) {
            Utils.showToast(status.getErrorMessage());
            return;
        }
        // 11: the backend accepted the login. 10 only means a third-party code arrived.
        if (status.status == 11) {
            // Set before dismissing so the cancel path sees the login as done.
            loginSucceeded = true;
            Utils.showToast(R.string.login_success);
            dismiss();
            // Resumes the action that asked for the login only after the sheet is gone.
            SingleRouteCall.getInstance().next();
        }
    }

    private String getPhone() {
        // Trimmed so leading or trailing spaces do not fail the phone check.
        return binding.loginPhoneInput.getText().toString().trim();
    }

    private void requestSmsCode() {
        String phone = getPhone();
        if (!StringUtil.isPhoneNumber(phone)) {
            Utils.showToast(R.string.login_phone_invalid);
            return;
        }
        // Reached only with a valid number, so an invalid one never starts a countdown.
        codeRequested = true;
        viewModel.sendSmsCode(phone);
        // Moves focus to the code field, where the SMS code goes next.
        binding.loginCodeInput.requestFocus();
    }

    private void loginWithPhone() {
        // Checks run in order: privacy box, phone number, then code; the first failure shows a
        // toast and no request is made.
        if (!checkPrivacyAgreed()) {
            return;
        }
        String phone = getPhone();
        if (!StringUtil.isPhoneNumber(phone)) {
            Utils.showToast(R.string.login_phone_invalid);
            return;
        }
        String code = binding.loginCodeInput.getText().toString().trim();
        if (code.isEmpty()) {
            Utils.showToast(R.string.login_code_empty);
            return;
        }
        viewModel.loginWithPhone(phone, code);
    }

    private void loginWithThirdParty(ThirdPartyLoginManager.Mark mark) {
        if (!checkPrivacyAgreed()) {
            return;
        }
        // The fragment is passed along with the chosen provider.
        viewModel.loginWithThirdParty(this, mark);
    }

    private boolean checkPrivacyAgreed() {
        if (!binding.privacyAgreeCheck.isChecked()) {
            Utils.showToast(R.string.login_privacy_unchecked);
            return false;
        }
        return true;
    }

    private void openProtocol(int position) {
        // Any position other than 0 or 1 opens nothing.
        if (position == 0) {
            WebViewActivity.startPage(getContext(), Utils.getString(R.string.setting_user_agreement), "user_agreement.html");
        } else if (position == 1) {
            WebViewActivity.startPage(getContext(), Utils.getString(R.string.setting_privacy), "privacy.html");
        }
    }

    /**
     * Closed by the user without logging in: the action waiting for the login is dropped.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (!loginSucceeded) {
            SingleRouteCall.getInstance().cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped only when one may have been started by requestSmsCode.
        if (codeRequested) {
            viewModel.stopCountDown();
        }
    }
}
