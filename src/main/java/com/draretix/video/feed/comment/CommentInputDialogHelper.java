/*
 * Manages one reusable BottomSheetDialog that holds the comment edit text for CommentFragment. The
 * dialog and its binding are built on the first show and kept, and each show requests focus again
 * and installs a layout listener that closes the dialog once a shown keyboard goes away. Clicks on
 * the action image go straight to the fragment's listener, while the send button goes through
 * TextSendOnClickProxy, which calls the same listener only after a LoginValidator on
 * SingleRouteCall. Cancel, an outside touch and a hidden keyboard all end in dismiss(), which
 * removes the layout listener and resets the keyboard flag.
 */
package com.draretix.video.feed.comment;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draretix.video.R;
import com.draretix.video.databinding.DialogBottomSheetBinding;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.util.ViewUtil;

public class CommentInputDialogHelper {

    private final View.OnClickListener clickListener;

    private final DialogInterface.OnDismissListener dismissListener;

    private DialogBottomSheetBinding binding;

    private BottomSheetDialog dialog;

    /**
     * Becomes true once the keyboard is seen, so the layout passes that run before the keyboard
     * opens do not close the dialog.
     */
    private boolean keyboardWasShown;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Supplies the context, the activity for the display size and the child fragment manager for
     * the login check.
     */
    private CommentFragment fragment;

    CommentInputDialogHelper(CommentFragment fragment,
                             View.OnClickListener clickListener,
                             DialogInterface.OnDismissListener dismissListener) {
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
    }

    public void show() {
        createDialog();
        // A new layout listener is added on every show, replacing any earlier one, and removed
        // on dismiss.
        addKeyboardListener();
        dialog.show();
    }

    private void addKeyboardListener() {
        if (keyboardListener != null) {
            binding.editText.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardListener =
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // With a 2400 px screen and a 1400 px visible frame, 1000 > 600,
                                // so the keyboard counts as shown; when the frame grows back to
                                // 2300 px, 100 < 600 and the dialog is dismissed.
                                Point p = new Point();
                                fragment.getActivity().getWindowManager().getDefaultDisplay().getRealSize(p);
                                Rect r = new Rect();
                                binding.editText.getWindowVisibleDisplayFrame(r);

                                // the keyboard counts as shown when it covers more than a quarter of the screen
                                boolean keyboardShown = (p.y - (r.bottom - r.top)) > (p.y / 4);
                                if (keyboardShown) keyboardWasShown = true;
                                if (!keyboardShown && keyboardWasShown) {
                                    // dismiss() already removes keyboardListener and clears the
                                    // flag; the lines after it repeat both for this listener
                                    // instance.
                                    dismiss();

                                    keyboardWasShown = false;
                                    binding.editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        };
        binding.editText.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void createDialog() {
        if (dialog == null) {
            dialog = new BottomSheetDialog(fragment.getContext(), R.style.inputDialog);
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(fragment.getContext()), R.layout.dialog_bottom_sheet, null, false);
            dialog.setContentView(binding.getRoot());
            // Cancels from back or an outside touch go through onCancel to dismiss(), so the
            // layout listener is removed on those paths too.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dismiss();
                        }
                    });
            dialog.getBehavior()
                    .addBottomSheetCallback(
                            new BottomSheetBehavior.BottomSheetCallback() {
                                @Override
                                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                    // Every attempt to drag the sheet snaps it back to expanded,
                                    // so it cannot be dragged closed.
                                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                                    }
                                }

                                @Override
                                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                                }
                            });
            // The fragment's dismiss listener copies the typed text back into its own field.
            dialog.setOnDismissListener(dismissListener);

            binding.editText.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The send button shows for any non-empty text, whitespace included.
                            ViewUtil.setVisibility(binding.button, s.toString().length() > 0 ? View.VISIBLE : View.GONE);
                        }
                    });

            binding.imageView.setOnClickListener(clickListener);
            binding.button.setOnClickListener(new TextSendOnClickProxy(binding.button, clickListener));
        }
        // Runs on every show, including reuse of an existing dialog.
        binding.editText.requestFocus();
    }

    /**
     * Used by the fragment's listener to tell which view was clicked; valid only after the first
     * show, when binding exists.
     */
    View getActionView() {
        return binding.imageView;
    }

    Button getSendButton() {
        return binding.button;
    }

    String getInputText() {
        Editable editable = binding.editText.getText();
        // Returns an empty string when the edit text has no Editable.
        return (editable != null ? editable.toString() : "");
    }

    void clearInput() {
        binding.editText.setText("");
    }

    /**
     * Leaves the dialog alone if it was never created or is not showing, but always resets the
     * keyboard flag.
     */
    void dismiss() {
        if (keyboardListener != null) {
            binding.editText.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        keyboardWasShown = false;
    }

    /**
     * Passes sendView rather than the clicked view, so the fragment's identity check against
     * getSendButton matches.
     */
    private class TextSendOnClickProxy implements View.OnClickListener, Action {
        private final View.OnClickListener clickListener;
        private final View sendView;

        TextSendOnClickProxy(View button, View.OnClickListener onClickListener) {
            sendView = button;
            clickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            SingleRouteCall.getInstance()
                    .setAction(this)
                    .addValid(new LoginValidator(fragment.getChildFragmentManager()))
                    .next();
        }

        @Override
        public void onAction(@Nullable Parcelable data) {
            if (clickListener != null) {
                clickListener.onClick(sendView);
            }
        }
    }
}
