// Stand-in for the Matisse media picker: a fragment without a view, added to the caller, that
// starts the platform's picker, receives its result, turns the chosen Uris into readable file
// paths and hands both to the OnConfirmedListener. It reports the picker page's start and end and
// the confirmation to the TrackStatManager.
package com.zhihu.matisse.internal.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.listener.OnConfirmedListener;
import com.zhihu.matisse.listener.TrackStatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickResultFragment extends Fragment {

    public static final String TAG = "matisse_pick_result";
    private static final String PAGE = "matisse_picker";
    private static final String EVENT_CONFIRM = "matisse_confirm";

    private int requestCode;
    private String capturePath;
    private OnConfirmedListener onConfirmedListener;
    private TrackStatManager trackStatManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners live in this instance, so it must outlive a configuration change.
        setRetainInstance(true);
    }

    public void pick(Intent intent, int requestCode, String capturePath,
                     OnConfirmedListener onConfirmedListener, TrackStatManager trackStatManager) {
        this.requestCode = requestCode;
        this.capturePath = capturePath;
        this.onConfirmedListener = onConfirmedListener;
        this.trackStatManager = trackStatManager;
        if (trackStatManager != null) {
            trackStatManager.trackPageStart(PAGE);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != this.requestCode) {
            return;
        }
        if (trackStatManager != null) {
            trackStatManager.trackPageEnd(PAGE);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris.isEmpty() && capturePath != null && new File(capturePath).length() > 0) {
            // The camera wrote to the file it was given and returned no Uri.
            uris.add(Uri.fromFile(new File(capturePath)));
        }
        if (uris.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = resolvePath(requireContext(), uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (trackStatManager != null) {
            trackStatManager.trackEvent(EVENT_CONFIRM);
        }
        if (onConfirmedListener != null) {
            onConfirmedListener.onConfirmed(uris, paths);
        }
    }

    /**
     * A file Uri gives its path; a content Uri gives the media store's file path where it names a
     * readable file, or else a copy of its content in the app's cache.
     */
    private static String resolvePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // not a media store Uri: the content is copied below
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        File copy = new File(dir, "pick_" + System.currentTimeMillis() + (extension != null ? "." + extension : ""));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
