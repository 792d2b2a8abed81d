/*
 * Full-screen dialog for editing one text profile field: nickname (type 0) or job (type 1), chosen
 * when show is called. buildConfig reads the current value, label and length cap for that type.
 * initViews fills the input, caps its length with a LengthFilter, and keeps the counter, clear
 * button and submit state in step with the text. Submit rejects an unchanged value or one that
 * StringUtil flags; otherwise it calls the fragment's own ChangeProfileViewModel.modify. A
 * successful result toasts and dismisses; the type is kept in arguments so it survives
 * re-creation.
 */
package com.draretix.video.user.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.DialogModifyProfileBinding;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.user.bean.ChangeProfileConfig;
import com.draretix.video.user.bean.ChangeProfileResponseStatus;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.StringUtil;
import com.draretix.video.util.Utils;

public class ChangeProfileDialogFragment extends BaseDialogFragment {
    private DialogModifyProfileBinding binding;
    private ChangeProfileViewModel viewModel;
    private ChangeProfileConfig config;
    /**
     * Set by buildConfig: true lets the job be submitted empty, false requires a non-empty
     * nickname.
     */
    private boolean allowEmpty = false;
    private int modifyType;

    /**
     * Does nothing if a fragment tagged "modify" already exists, so repeated taps do not stack
     * dialogs. The field assignment does not survive re-creation, which is why the type is also
     * stored in arguments.
     */
    static void show(FragmentManager fm, int modifyType) {
        ChangeProfileDialogFragment dialog = (ChangeProfileDialogFragment) fm.findFragmentByTag("modify");
        if (dialog == null) {
            dialog = new ChangeProfileDialogFragment();
            dialog.modifyType = modifyType;
            Bundle args = new Bundle();
            args.putInt("modifyType", modifyType);
            dialog.setArguments(args);
            dialog.show(fm, "modify");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument wins; the field is only the fallback if the key is missing.
            modifyType = getArguments().getInt("modifyType", modifyType);
        }
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_modify_profile, container, false);
        initViews();
        // The window tweaks apply only when the fragment actually has a dialog with a window.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                StatusbarUtil.setStatusBarColor(window, R.color.white);
                StatusbarUtil.setStatusBarLightMode(window, true);
                WindowManager.LayoutParams params = window.getAttributes();
                params.windowAnimations = R.style.DialogLeftInAnim;
                window.setAttributes(params);
            }
        }
        return binding.getRoot();
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this).get(ChangeProfileViewModel.class);
        viewModel.getResult().observe(this, new Observer<ChangeProfileResponseStatus>() {
            @Override
            public void onChanged(ChangeProfileResponseStatus status) {
                handleStatus(status);
            }

            public void handleStatus(ChangeProfileResponseStatus status) {
                if (status.isSuccess()) {
                    Utils.showToast(R.string.modify_success);
                    dismiss();
                } else {
                    Utils.showToast(status.getErrorMessage());
                }
            }
        });
        // Must run before the setup below, which reads config.label, value and maxLength.
        config = buildConfig();
        binding.titleText.setText(Utils.getString(R.string.dialog_title, config.label));
        binding.subtitleText.setText(Utils.getString(R.string.dialog_subtitle, config.label));
        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.inputEdit.setText("");
            }
        });
        binding.inputEdit.setHint(Utils.getString(R.string.dialog_edit_hint, config.label));
        // The initial text is set before the LengthFilter is installed, so the filter does not
        // trim it.
        binding.inputEdit.setText(config.value);
        // Places the cursor after the existing text.
        binding.inputEdit.setSelection(config.value.length());
        binding.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.maxLength)});
        // The starting state ignores allowEmpty, so an empty job starts with submit disabled. Once
        // text is typed and then cleared, the watcher enables it.
        updateSubmitState(!TextUtils.isEmpty(config.value));
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a job cleared to "" keeps submit enabled because allowEmpty is
                // true; a cleared nickname disables it.
                updateSubmitState(allowEmpty || !TextUtils.isEmpty(s));
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = binding.inputEdit.getText().toString();
                // Compared with the value captured when the dialog opened; a null original and an
                // empty input count as different.
                if (TextUtils.equals(config.value, value)) {
                    Utils.showToast(R.string.change_profile_no_change);
                }
                else {
                    // -1 means no problem; any other value is passed to the toast as a string
                    // resource id.
                    int error = StringUtil.getSpecialCharError(value);
                    if (error != -1) {
                        Utils.showToast(error);
                    } else {
                        // The result arrives through the observer above, which dismisses the
                        // dialog on success.
                        viewModel.modify(modifyType, value);
                    }
                }
            }
        });
    }

    /**
     * Reads the user's current values when the dialog is built. A modifyType other than 0 or 1
     * leaves label and value null and maxLength 0.
     */
    private ChangeProfileConfig buildConfig() {
        UserInfo userInfo = LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo();
        ChangeProfileConfig config = new ChangeProfileConfig();
        switch (modifyType) {
            case 0:
                config.label = Utils.getString(R.string.nickname);
                config.maxLength = 20;
                config.value = userInfo.nickname;
                allowEmpty = false;
                break;
            case 1:
                config.label = Utils.getString(R.string.job);
                config.maxLength = 6;
                config.value = userInfo.job;
                allowEmpty = true;
                break;
        }
        return config;
    }

    /**
     * The counter shows the current length over the cap, e.g. "5/20" for five characters of a
     * nickname. The clear button hides at length 0. The enable flag comes from the caller because
     * the emptiness rule differs per type.
     */
    private void updateSubmitState(boolean enable) {
        int length = binding.inputEdit.getText().length();
        String count = String.valueOf(length);
        String maxCount = String.valueOf(config.maxLength);
        binding.countText.setText(count + "/" + maxCount);
        binding.submitButton.setEnabled(enable);
        binding.clearButton.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
    }
}
