/*
 * Shows one image in a translucent dialog, sized as a square as wide as the screen. showPreview
 * stores the URL in the fragment's arguments, and onCreate reads it back so the URL survives
 * re-creation. onCreateView loads the URL with Glide and falls back to the default user drawable
 * when the URL is empty. The window animation is set in onCreateView and the full width in
 * onActivityCreated.
 */
package com.draretix.video.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.R;
import com.draretix.video.common.GlideApp;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.util.DeviceUtil;

public class PreviewDialogFragment extends BaseDialogFragment {
    private String imageUrl;

    /**
     * Nothing opens while a fragment is registered under the "preview" tag. imageUrl is also kept
     * in the arguments, so a restored dialog shows the same image.
     */
    static void showPreview(FragmentManager fragmentManager, String imageUrl) {
        PreviewDialogFragment fragment = (PreviewDialogFragment) fragmentManager.findFragmentByTag("preview");
        if (fragment == null) {
            PreviewDialogFragment dialogFragment = new PreviewDialogFragment();
            dialogFragment.imageUrl = imageUrl;
            Bundle args = new Bundle();
            args.putString("imageUrl", imageUrl);
            dialogFragment.setArguments(args);
            dialogFragment.show(fragmentManager, "preview");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is missing, the field's current value is kept. After re-creation the
            // field starts null, so the arguments are the only source for the URL.
            imageUrl = getArguments().getString("imageUrl", imageUrl);
        }
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.TranslucentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_preview, container, false);
        ImageView imageView = view.findViewById(R.id.image);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = DeviceUtil.getScreenWidth();
        // Height equals width, so the image area is square, e.g. 1080x1080 on a screen 1080 pixels
        // wide.
        lp.height = lp.width;
        imageView.setLayoutParams(lp);
        GlideApp.withContext(imageView.getContext())
                .load(TextUtils.isEmpty(imageUrl) ? (Object) R.drawable.user_default : (Object) imageUrl)
                .placeholder(R.drawable.user_default).into(imageView);
        // getDialog() is null when the fragment is embedded as a plain fragment instead of shown
        // as a dialog.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp1 = window.getAttributes();
                lp1.windowAnimations = R.style.DialogSpreadAnim;
                window.setAttributes(lp1);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Stretches the window to the full screen width so the screen-wide image fits; the
                // height is left as the window sets it.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
    }
}
