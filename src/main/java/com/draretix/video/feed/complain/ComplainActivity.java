/*
 * Runs the report screen for either a video or a comment. Reasons from Configurations are shown in
 * a list, and ComplainAdapter tracks which ones are ticked. The adapter writes the view model's
 * submitEnabled LiveData, which this activity observes to enable the submit button. Submitting
 * shows a loading dialog, builds a Complain from the adapter and hands it to ComplainViewModel.
 * The request result then comes back through the status LiveData, where the dialog is dismissed
 * and a toast is shown, and the screen closes on success.
 */
package com.draretix.video.feed.complain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draretix.video.R;
import com.draretix.video.common.LoadingView;
import com.draretix.video.data.Complain;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.data.ReportReason;
import com.draretix.video.databinding.ActivityComplainBinding;
import com.draretix.video.feed.comment.provider.Injection;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.KeyBordUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.Utils;

import java.util.List;

public class ComplainActivity extends AppCompatActivity implements View.OnLayoutChangeListener {
    private ActivityComplainBinding binding;
    private ComplainViewModel viewModel;

    @ComplainTypeEnum
    private int complainType;

    private int screenHeight;
    private List<ReportReason> reasons;
    private ComplainAdapter adapter;
    private LoadingView loadingView;

    /**
     * Launches the screen with the report target and the type; the extra keys "id" and "type" must
     * match the ones read in onCreate.
     */
    public static void start(Context context, ComplainParam complainParam, @ComplainTypeEnum int complainType) {
        Intent starter = new Intent(context, ComplainActivity.class);
        starter.putExtra("id", complainParam);
        starter.putExtra("type", complainType);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComplainParam complainParam = getIntent().getParcelableExtra("id");
        // A missing extra reads as 0, which matches neither the video branch nor the comment
        // branch below.
        complainType = getIntent().getIntExtra("type", 0);
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
        StatusbarUtil.setStatusBarColor(getWindow(), R.color.white);
        screenHeight = DeviceUtil.getScreenHeight();
        reasons = Configurations.getInstance().getVideoReportReasons();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_complain);
        // The view model has to exist before initViews, because the adapter is handed the view
        // model's own submitEnabled LiveData.
        viewModel = ViewModelProviders.of(this, Injection.createComplainFactory(complainParam)).get(ComplainViewModel.class);
        // The status LiveData only changes after a submit, and submitting needs the button set up
        // in initViews, so loadingView is always created before this observer can run.
        viewModel.getStatus().observe(this, this::onReportResult);

        viewModel.getSubmitEnabled().observe(this, this::setSubmitEnabled);

        initViews();
    }

    private void onReportResult(ResponseStatus responseStatus) {
        loadingView.dismiss();
        if (responseStatus.isSuccess()) {
            Utils.showToast(R.string.report_success);
            finish();
        } else {
            Utils.showToast(R.string.error_report_failed);
        }
    }

    private void setSubmitEnabled(boolean enable) {
        binding.submitButton.setEnabled(enable);
    }

    private void initViews() {
        loadingView = new LoadingView(this, getString(R.string.dialog_loading_msg_uploading));
        // 1: video report, 2: comment report
        if (complainType == 1) {
            binding.titleBar.title.setText(getString(R.string.video_complain_title));
            binding.submitButton.setText(getString(R.string.video_complain_submit));
        } else if (complainType == 2) {
            binding.titleBar.title.setText(getString(R.string.comment_complain_title));
            binding.submitButton.setText(getString(R.string.comment_complain_submit));
        }
        binding.titleBar.backIcon.setOnClickListener(this::onBackClick);
        // The adapter and the view model share one LiveData instance, so ticking a reason updates
        // the button through the observer registered in onCreate.
        adapter = new ComplainAdapter(reasons, viewModel.getSubmitEnabled());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addOnLayoutChangeListener(this);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSubmitClick(View view) {
        loadingView.show();
        // The Complain holds only the reason ids and the text here; the view model fills in the
        // target ids before sending.
        Complain complain = adapter.createComplain();
        if (complainType == 1) {
            viewModel.submitReport(complain);
        } else if (complainType == 2) {
            viewModel.submitCommentReport(complain);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // keep the input visible when the keyboard shrinks the list
        if (oldBottom - bottom > screenHeight / 3) {
            binding.recyclerView.scrollBy(0, screenHeight / 3);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground, including while it is
        // finishing after a successful report.
        KeyBordUtils.hideKeyboard(binding.recyclerView.getWindowToken());
    }
}
