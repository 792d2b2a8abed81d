/*
 * Shows a non-cancelable agreement dialog, skipped when one is already attached under its tag. The
 * four buttons are wired in onCreateView, and the window is widened once the dialog exists. Only
 * agree() stores consent, as the value 1 in Configurations; the other way out, disagree(),
 * finishes the host activity instead.
 */
package com.draretix.video.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.R;
import com.draretix.video.databinding.DialogPrivacyAgreementBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;

/**
 * First-launch privacy agreement. Agreeing stores the consent; declining leaves the app. The links
 * open the privacy policy and the user agreement.
 */
public class PrivacyAgreementDialogFragment extends BaseDialogFragment {
    private static final String TAG = "privacy_agreement";

    public static void show(FragmentManager manager) {
        // Stops repeated calls from stacking several agreement dialogs.
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        new PrivacyAgreementDialogFragment().show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
        // Back presses and outside taps do not close it, so the user must pick agree or decline.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogPrivacyAgreementBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_privacy_agreement, container, false);
        // The layout also gets this fragment as a binding variable, besides the click listeners
        // set below.
        binding.setPrivacyFragment(this);
        binding.linkPrivacy.setOnClickListener(v -> openPrivacy());
        binding.linkUserProtocol.setOnClickListener(v -> openUserAgreement());
        binding.privacyOk.setOnClickListener(v -> agree());
        binding.privacyCancel.setOnClickListener(v -> disagree());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The floating window wraps its content, so it is sized here as CommonDialogFragment does.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void openPrivacy() {
        WebViewActivity.startPage(getContext(), Utils.getString(R.string.setting_privacy), "privacy.html");
    }

    public void openUserAgreement() {
        WebViewActivity.startPage(getContext(), Utils.getString(R.string.setting_user_agreement), "user_agreement.html");
    }

    public void agree() {
        // Consent is stored before dismissing, so it is kept even as the dialog goes away.
        Configurations.getInstance().setPrivacyAgree(1);
        dismiss();
    }

    /**
     * Without the agreement the app is not used: the dialog closes and so does its activity.
     */
    public void disagree() {
        // Read before dismiss, since a fragment removed from its activity no longer returns one.
        FragmentActivity activity = getActivity();
        dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
