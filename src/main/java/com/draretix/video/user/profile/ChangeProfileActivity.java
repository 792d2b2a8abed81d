/*
 * Profile editing screen that binds the logged-in user's observable info to the layout and routes
 * each row's tap to an editor. Nickname and job open ChangeProfileDialogFragment with type 0 or 1,
 * while gender and avatar open their own dialogs. Location opens a picker whose result goes to
 * ChangeProfileViewModel.updateLocation. The activity observes the view model's result only to
 * toast success or the error text; it never writes field values itself. The public format methods
 * turn raw fields into display text, falling back to default strings.
 */
package com.draretix.video.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.databinding.ActivityChangeProfileBinding;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.ChangeAvatarDialogFragment;
import com.draretix.video.user.bean.ChangeProfileResponseStatus;
import com.draretix.video.user.profile.pickerview.LocationPicker;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.Utils;

public class ChangeProfileActivity extends AppCompatActivity {
    private ActivityChangeProfileBinding binding;
    private ChangeProfileViewModel viewModel;
    private LocationPicker locationPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Light mode gives dark status icons, which stay readable on the white status bar color
        // set next.
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
        StatusbarUtil.setStatusBarColor(getWindow(), R.color.white);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_profile);
        // Bound before initViews so the layout shows the current user fields right away.
        binding.setUserInfo(LoginStatusManager.getInstance().getObservableUserInfo());
        binding.setActivity(this);
        initViews();
    }

    private void initViews() {
        locationPicker = new LocationPicker();
        // Only updateLocation is called on this instance here; the nickname/job dialog gets its
        // own fragment-scoped view model, so its results do not reach this observer.
        viewModel = ViewModelProviders.of(this).get(ChangeProfileViewModel.class);
        viewModel.getResult().observe(this, new Observer<ChangeProfileResponseStatus>() {
            @Override
            public void onChanged(ChangeProfileResponseStatus status) {
                handleStatus(status);
            }

            public void handleStatus(ChangeProfileResponseStatus status) {
                if (status.isSuccess()) {
                    Utils.showToast(R.string.modify_success);
                } else {
                    Utils.showToast(status.getErrorMessage());
                }
            }
        });
        binding.backButton.setOnClickListener(clickListener);
        binding.avatarLayout.setOnClickListener(clickListener);
        binding.genderLayout.setOnClickListener(clickListener);
        binding.locationLayout.setOnClickListener(clickListener);
        binding.nicknameLayout.setOnClickListener(clickListener);
        binding.jobLayout.setOnClickListener(clickListener);
    }

    /**
     * One shared listener dispatches by comparing the clicked view with the binding's views by
     * identity.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == binding.nicknameLayout){
                ChangeProfileDialogFragment.show(getSupportFragmentManager(), 0);
            } else if (v == binding.jobLayout){
                ChangeProfileDialogFragment.show(getSupportFragmentManager(), 1);
            } else if (v == binding.genderLayout){
                GenderDialogFragment.show(getSupportFragmentManager());
            } else if (v == binding.avatarLayout){
                showAvatarDialog();
            } else if (v == binding.backButton){
                onBackPressed();
            } else if (v == binding.locationLayout){
                locationPicker.show(ChangeProfileActivity.this, new LocationPicker.OnSubmitClicked() {
                    @Override
                    public void onSubmit(String province, String city) {
                        // Sends only the picked province and city; the other fields are filled in
                        // from the stored user info.
                        viewModel.updateLocation(province, city);
                    }
                });
            }
        }
    };

    /**
     * A null or empty job shows a default placeholder string instead.
     */
    public String formatJob(String job) {
        return TextUtils.isEmpty(job) ? Utils.getString(R.string.change_job_default) : job;
    }

    /**
     * Nulls become empty strings before concatenating, so the text never reads "null". For
     * example, province null and city "X" gives "X", and both null gives the default location
     * string.
     */
    public String formatLocation(String province, String city){
        String content = (province == null ? "" : province) + (city == null ? "" : city);
        if (TextUtils.isEmpty(content)){
            return Utils.getString(R.string.change_location_default);
        }
        return content;
    }

    /**
     * 1 and 2 map to the two gender labels; any other value, including 0, shows the secret label.
     */
    public String formatGender(int gender) {
        if (gender == 1){
            return Utils.getString(R.string.gender_man);
        } else if (gender == 2){
            return Utils.getString(R.string.gender_woman);
        }else {
            return Utils.getString(R.string.gender_secret);
        }
    }

    private void showAvatarDialog() {
        ActivityUtils.showDialogFragment(getSupportFragmentManager(), new ChangeAvatarDialogFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so each visible period is tracked
        // once.
        StatManager.getInstance().trackPageStart("my_profile_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEnd("my_profile_page");
    }

}
