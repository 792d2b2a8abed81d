/*
 * Shows a bottom sheet dialog with a single text field above the keyboard, filled with a given
 * caption. It closes when the keyboard hides, the send view is clicked, the back key is pressed or
 * the dialog is cancelled. show builds the dialog once and reuses it, then installs a global
 * layout listener that infers keyboard visibility from the visible window frame. Every close path
 * goes through dismiss, which removes that listener and resets keyboardOpen so the next show
 * starts clean. Text edits pass two input filters and then reach the caller's TextWatcher.
 */
package com.draretix.video.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draretix.video.R;
import com.draretix.video.util.StringUtil;

public class CaptionInputDialogHelper implements View.OnClickListener, View.OnKeyListener {
    private Activity activity;
    private BottomSheetDialog dialog;
    private EditText editText;
    private TextView sendView;
    private boolean keyboardOpen;
    private TextWatcher textWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CaptionInputDialogHelper(Activity activity, TextWatcher textWatcher) {
        this.activity = activity;
        this.textWatcher = textWatcher;
    }

    /**
     * createDialog must run before observeKeyboard because editText is created there. Null text
     * becomes an empty string, and the cursor is placed after the inserted text.
     */
    public void show(String text) {
        createDialog();
        observeKeyboard();
        dialog.show();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        editText.setText(text);
        editText.setSelection(text.length());
    }

    private void observeKeyboard() {
        removeLayoutListener();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                Rect rect = new Rect();
                editText.getWindowVisibleDisplayFrame(rect);
                int screenHeight = point.y;
                // Keyboard height is the part of the real screen outside the visible frame. With a
                // 2000 px screen and a 1200 px frame it is 800, above the 500 quarter-screen
                // threshold, so the keyboard counts as visible.
                int keyboardHeight = screenHeight - (rect.bottom - rect.top);
                boolean keyboardVisible = keyboardHeight > screenHeight / 4;
                if (keyboardVisible) {
                    keyboardOpen = true;
                }
                // keyboardOpen makes the dialog close only after the keyboard has been seen open,
                // not during layouts that happen before it appears.
                if (!keyboardVisible && keyboardOpen) {
                    dismiss();
                    keyboardOpen = false;
                    editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        editText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        if (layoutListener != null && editText != null) {
            editText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }

    private void createDialog() {
        if (dialog == null) {
            dialog = new BottomSheetDialog(activity, R.style.inputTransDialog);
            View input = LayoutInflater.from(activity).inflate(R.layout.input_above_keyboard, null, false);
            dialog.setContentView(input);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
            dialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Forcing STATE_EXPANDED whenever a drag starts keeps the sheet from being
                    // dragged down.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            editText = input.findViewById(R.id.et_input);
            // CaptionFilter runs first and rejects an inserted chunk as a whole; LengthFilter then
            // caps the text at 30 characters.
            editText.setFilters(new InputFilter[]{new CaptionFilter(), new InputFilter.LengthFilter(30)});
            editText.addTextChangedListener(textWatcher);
            editText.setOnKeyListener(this);
            sendView = input.findViewById(R.id.iv_input_sent);
            sendView.setOnClickListener(this);
        }
        // Runs on every show, not only the first, so the reused field regains focus.
        editText.requestFocus();
    }

    void dismiss() {
        removeLayoutListener();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        keyboardOpen = false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_input_sent) {
            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 返回键时关闭弹窗
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
            dismiss();
        }
        // Returning false lets the key event continue to other handlers after dismissing.
        return false;
    }

    private static class CaptionFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source == null || source.length() == 0) {
                return source;
            }
            if (!StringUtil.isValidText(source.toString())) {
                return "";
            }
            return source;
        }
    }
}
