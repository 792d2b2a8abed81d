// Stand-in for the Matisse media picker: the options of one pick. The pick is handed on to the
// platform's picker (ACTION_GET_CONTENT with the chosen MIME types, several items when more than
// one may be chosen, and the camera offered beside it when capture is on). The options that only
// shape the library's own picker screen (single media type, counting, orientation, thumbnail
// scale, image engine, theme) are ignored: the platform's picker draws its own screen.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.PickResultFragment;
import com.zhihu.matisse.listener.OnConfirmedListener;
import com.zhihu.matisse.listener.TrackStatManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private OnConfirmedListener onConfirmedListener;
    private TrackStatManager trackStatManager;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** The confirmed media go to this listener instead of the caller's onActivityResult. */
    public SelectionCreator setOnConfirmedListener(OnConfirmedListener listener) {
        this.onConfirmedListener = listener;
        return this;
    }

    public SelectionCreator setTrackStatManager(TrackStatManager trackStatManager) {
        this.trackStatManager = trackStatManager;
        return this;
    }

    /**
     * Starts the platform's picker. Without an OnConfirmedListener the result comes to the
     * caller's onActivityResult under requestCode; with one, a helper fragment of the caller
     * receives it and hands the chosen Uris and paths to the listener (the camera is offered only
     * then, because only the helper knows the file the camera writes).
     */
    public void forResult(int requestCode) {
        Fragment fragment = matisse.getFragment();
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(commonType());
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        if (onConfirmedListener == null) {
            fragment.startActivityForResult(intent, requestCode);
            return;
        }

        String capturePath = null;
        if (capture && captureStrategy != null) {
            File captureFile = createCaptureFile(activity);
            Uri captureUri = FileProvider.getUriForFile(activity, captureStrategy.authority, captureFile);
            Intent camera = new Intent(isVideoOnly() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            intent = chooser;
            capturePath = captureFile.getAbsolutePath();
        }

        FragmentManager manager = matisse.getFragmentManager();
        if (manager == null) {
            return;
        }
        PickResultFragment resultFragment = (PickResultFragment) manager.findFragmentByTag(PickResultFragment.TAG);
        if (resultFragment == null) {
            resultFragment = new PickResultFragment();
            manager.beginTransaction().add(resultFragment, PickResultFragment.TAG).commitNowAllowingStateLoss();
        }
        resultFragment.pick(intent, requestCode, capturePath, onConfirmedListener, trackStatManager);
    }

    private String commonType() {
        boolean allImages = true;
        boolean allVideos = true;
        for (MimeType mimeType : mimeTypes) {
            allImages &= mimeType.isImage();
            allVideos &= mimeType.isVideo();
        }
        if (allImages) {
            return "image/*";
        }
        return allVideos ? "video/*" : "*/*";
    }

    private boolean isVideoOnly() {
        return "video/*".equals(commonType());
    }

    private File createCaptureFile(Context context) {
        String folder = isVideoOnly() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        File dir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(folder)
                : context.getExternalFilesDir(folder);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, isVideoOnly() ? "VID_" + stamp + ".mp4" : "IMG_" + stamp + ".jpg");
    }
}
