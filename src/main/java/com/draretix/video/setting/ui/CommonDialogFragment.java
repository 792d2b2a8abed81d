/*
 * Inflates the common dialog layout and fills it from the builder in onCreateView. Once
 * BaseDialogFragment has installed the view, the window is centred at full width. Callers chain
 * builder setters over the defaults, and build links the builder to a new fragment. The fragment
 * reads the builder's fields only when its views are bound.
 */
package com.draretix.video.setting.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.R;
import com.draretix.video.util.Utils;

/**
 * Generic dialog with title, content, OK and cancel, configured by CommonDialogBuilder. The
 * builder lives only in a field, not in the arguments, so a fragment recreated by the system has
 * none and closes.
 */
public class CommonDialogFragment extends BaseDialogFragment {
    /**
     * Holds every text, colour, flag and the OK action; bindViews reads it, and the OK click later
     * calls back through it.
     */
    private CommonDialogBuilder builder;

    private void setBuilder(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the shared dialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the view has no parent; otherwise BaseDialogFragment
        // would throw instead of setting it as the dialog content.
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after BaseDialogFragment has moved the view into the dialog, then adjusts that
        // dialog's window.
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // Width spans the screen while height follows the content.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
    }

    private void bindViews(View view) {
        // With no builder (the system recreated the dialog), its texts and OK action are gone, so
        // the dialog closes.
        if (builder == null) {
            dismiss();
            return;
        }

        // title
        TextView title = view.findViewById(R.id.dialog_common_title);
        title.setText(Utils.getString(builder.titleRes));
        // getDimension already returns pixels, so the size unit is set to PX to avoid a second
        // scaling.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getContext().getResources().getDimension(builder.titleSizeRes));
        title.setTextColor(Utils.getColor(builder.titleColorRes));
        // content
        TextView content = view.findViewById(R.id.dialog_common_content);
        // When content is hidden, contentRes is never read.
        if (!builder.showContent) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(Utils.getString(builder.contentRes));
        }
        TextView cancel = view.findViewById(R.id.dialog_common_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the OK action is not run.
                dismiss();
            }
        });

        TextView ok = view.findViewById(R.id.dialog_common_ok);
        ok.setText(Utils.getString(builder.okTextRes));
        ok.setTextColor(Utils.getColor(builder.okColorRes));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK action runs first, then the dialog closes.
                builder.onOkClicked.onClick();
                dismiss();
            }
        });

        // One flag controls both cancelling with the back key and cancelling by touching outside.
        getDialog().setCancelable(builder.cancelable);
        getDialog().setCanceledOnTouchOutside(builder.cancelable);
    }

    public interface OnCommonBtnClicked {
        void onClick();
    }

    /**
     * The fields hold resource ids, resolved only when the fragment binds its views. titleColorRes
     * and okColorRes have no setters, so they always keep these defaults. setTitleSizeRes and
     * setContentRes can change their values.
     */
    public static class CommonDialogBuilder {
        private boolean showContent = true;
        private int titleRes = R.string.dialog_common_title;
        private int titleSizeRes = R.dimen.dialog_typein_title;
        private int titleColorRes = R.color.dialog_common_title;
        private int contentRes = R.string.logout_content;
        private int okTextRes = R.string.dialog_common_ok;
        private int okColorRes = R.color.dialog_common_ok;
        private boolean cancelable = true;
        private OnCommonBtnClicked onOkClicked;

        public CommonDialogBuilder setShowContent(boolean showContent) {
            this.showContent = showContent;
            return this;
        }

        public CommonDialogBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public CommonDialogBuilder setTitleSizeRes(int titleSizeRes) {
            this.titleSizeRes = titleSizeRes;
            return this;
        }

        public CommonDialogBuilder setContentRes(int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public CommonDialogBuilder setOkTextRes(int okTextRes) {
            this.okTextRes = okTextRes;
            return this;
        }

        public CommonDialogBuilder setOnOkClicked(OnCommonBtnClicked onOkClicked) {
            this.onOkClicked = onOkClicked;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new fragment sharing this builder, so setter calls made after build
         * still apply until that fragment binds its views.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment dialog = new CommonDialogFragment();
            dialog.setBuilder(this);
            return dialog;
        }
    }
}
