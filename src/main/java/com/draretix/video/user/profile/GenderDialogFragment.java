/*
 * A bottom-sheet dialog for choosing a gender that passes the choice to the activity-scoped
 * ChangeProfileViewModel. The three choice rows call updateGender with 1, 2 or 0 and then dismiss
 * the fragment. Any other clicked view, here only tvCancel, cancels the BottomSheetDialog without
 * an update. show() opens the dialog under the "gender" tag only when no fragment is already
 * registered under it.
 */
package com.draretix.video.user.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draretix.video.R;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.setting.ui.BaseDialogFragment;

public class GenderDialogFragment extends BaseDialogFragment {
    private ChangeProfileViewModel viewModel;
    private BottomSheetDialog dialog2;

    /**
     * Shared by all four rows. It uses viewModel and dialog2, which are only set in
     * onCreateDialog, so it works only once the dialog has been built.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvMan:
                    viewModel.updateGender(1);
                    dismiss();
                    break;
                case R.id.tvWoman:
                    viewModel.updateGender(2);
                    dismiss();
                    break;
                case R.id.tvSecret:
                    viewModel.updateGender(0);
                    dismiss();
                    break;
                default:
                    dialog2.cancel();
            }
        }
    };

    public static void show(FragmentManager fragmentManager) {
        GenderDialogFragment fragment = (GenderDialogFragment) fragmentManager.findFragmentByTag("gender");
        if (fragment == null) {
            GenderDialogFragment dialogFragment = new GenderDialogFragment();
            dialogFragment.show(fragmentManager, "gender");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Taken from the activity, so the update goes to the same ViewModel instance that other
        // screens of this activity use.
        viewModel = ViewModelProviders.of(getActivity()).get(ChangeProfileViewModel.class);
        dialog2 = new BottomSheetDialog(getContext(), R.style.TranslucentDialog);
        // No parent is given because the view becomes the dialog's content view instead of joining
        // an existing container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender, null);
        view.findViewById(R.id.tvMan).setOnClickListener(clickListener);
        view.findViewById(R.id.tvWoman).setOnClickListener(clickListener);
        view.findViewById(R.id.tvSecret).setOnClickListener(clickListener);
        view.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
        dialog2.setContentView(view);
        dialog2.setCanceledOnTouchOutside(true);
        // create() builds the dialog's window now, so getWindow() below can be adjusted before the
        // dialog is shown.
        dialog2.create();
        Window dialogWindow = dialog2.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
        }
        return dialog2;
    }
}
