/*
 * A bottom-sheet dialog for one feed item that offers third-party share, copying the share link,
 * and opening a complaint. show replaces any fragment already under the "share" tag. shareTo
 * builds a ShareBean from the item, gets a channel from ShareManager and attaches a listener that
 * shows a toast and dismisses the dialog; a success also bumps the view model's share count and
 * reports it. The dialog is hidden while the other app is in front and cancelled in onResume once
 * the user comes back. onDetach unhooks and releases the channel.
 */
package com.draretix.video.feed.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draretix.video.R;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.ShareBean;
import com.draretix.video.databinding.DialogShareBinding;
import com.draretix.video.feed.FeedInfoViewModel;
import com.draretix.video.feed.complain.ComplainActivity;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

public class ShareDialogFragment extends BaseDialogFragment {

    private ShareManager.ThirdPartyShare thirdPartyShare;
    private FeedItem feedItem;
    private FeedInfoViewModel feedViewModel;
    /**
     * Set by hideDialog and read by onResume to tell a return from the share app apart from an
     * ordinary resume.
     */
    private boolean shareStarted;

    public static void show(@NonNull FragmentManager manager, FeedItem feedItem, FeedInfoViewModel feedModel) {
        ShareDialogFragment dialogFragment = (ShareDialogFragment) manager.findFragmentByTag("share");
        if (dialogFragment != null) {
            // Uses cancel rather than dismiss, so the replaced dialog also logs a share_cancel
            // event through onCancel.
            dialogFragment.dismissDialog();
        }
        dialogFragment = new ShareDialogFragment();
        dialogFragment.shareStarted = false;
        dialogFragment.feedItem = feedItem;
        dialogFragment.feedViewModel = feedModel;
        dialogFragment.show(manager, "share");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The fragment is set on the binding so that the layout's bindings can reach it.
        DialogShareBinding shareBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_share, null, false);
        shareBinding.setShareFragment(this);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.AppTransDialog);
        dialog.setContentView(shareBinding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        dialog.create();
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs only on cancel: back press, touch outside, dismissDialog, or the onResume cancel;
        // the dismiss calls elsewhere do not reach here.
        StatManager.getInstance().trackEvent("share_cancel");
    }

    public void copyShareUrl() {
        Utils.copyToClipboard(feedItem.share_info.share_url);
        Utils.showToast(R.string.clip_to_board);
        // dismiss, not cancel, so copying the link is not counted as share_cancel.
        getDialog().dismiss();
    }

    public void openComplain() {
        ComplainActivity.start(getActivity(),
                new ComplainParam(feedItem.video.vid, 0L),
                1);
        getDialog().dismiss();
    }

    public void dismissDialog() {
        getDialog().cancel();
    }

    public void shareTo(final String shareType) {
        // Hidden rather than dismissed, so the fragment stays alive to receive the share result.
        hideDialog();
        ShareBean shareBean = new ShareBean();
        shareBean.title = feedItem.share_info.title;
        shareBean.description = feedItem.share_info.description;
        shareBean.targetUrl = feedItem.share_info.share_url;
        shareBean.imageUrl = feedItem.video.cover_url;
        shareBean.wx_share_url = feedItem.share_info.wx_share_url;
        // Logged when a channel is picked, before any result is known.
        StatManager.getInstance().trackEventWithParams("share_success", "share_channel", shareType);
        // 先清空上次的监听器
        if (thirdPartyShare != null) {
            thirdPartyShare.clearResultListener();
        }
        thirdPartyShare = ShareManager.createShare(getActivity(), shareType);
        // Null means the app is not installed or the type is unknown; the user gets the no_app
        // toast and the dialog closes.
        if (thirdPartyShare == null) {
            showShareResult(shareType, Utils.getString(R.string.no_app));
        } else {
            thirdPartyShare.setResultListener(new ShareManager.ShareResultListener() {
                @Override
                public void onShareStart() {
                    LogUtils.logMessage("share to " + shareType + " start");
                }

                @Override
                public void onShareSuccess() {
                    // Only a success updates the share count and reports the share; an error or a
                    // cancel just shows its toast.
                    showShareResult(shareType, Utils.getString(R.string.share_success));
                    feedViewModel.increaseShareCount(feedItem);
                    Statistic.reportShare(feedItem.video.vid);
                }

                @Override
                public void onShareError(String errMsg) {
                    showShareResult(shareType, Utils.getString(R.string.share_error));
                }

                @Override
                public void onShareCancel() {
                    showShareResult(shareType, Utils.getString(R.string.share_cancel));
                }
            });
            // Returns at once; WeChat results arrive later on another thread.
            thirdPartyShare.share(shareBean);
        }
    }

    private void hideDialog() {
        // Once this is set, the onResume override cancels the dialog instead of leaving it hidden.
        shareStarted = true;
        getDialog().hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling here also runs onCancel, so share_cancel is logged on return even after a
        // share that succeeded.
        if (shareStarted && getDialog() != null) {
            getDialog().cancel();
        }
    }

    private void showShareResult(String shareType, final String message) {
        LogUtils.logMessage("share to " + shareType + " : " + message);
        // Skips the toast if the activity is gone. runOnUiThread is needed because callbacks can
        // arrive on a background thread.
        if (ActivityUtils.isActivityAlive(getContext())) {
            getActivity().runOnUiThread(() -> {
                showToastAndDismiss(message);
            });
        }
    }

    private void showToastAndDismiss(String message) {
        Utils.showToast(message);
        // Guarded because the dialog may already have been cancelled in onResume.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener before releasing, so late callbacks cannot reach a detached
        // fragment.
        if (thirdPartyShare != null) {
            thirdPartyShare.clearResultListener();
            thirdPartyShare.release();
        }
    }
}
