/*
 * Starts the video upload flow from a fragment. It checks or requests storage write permission,
 * then opens the Matisse picker for a single video. It loads the chosen file into the shared
 * TimelineData and opens the trim screen. register begins the flow and subscribes this object to
 * EventBus. The finish-upload event closes the picker and unsubscribes, so register can start the
 * flow again later. Picker page views and events are forwarded to StatManager.
 */
package com.draretix.video.upload;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.draretix.video.R;
import com.draretix.video.event.Event;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.trim.TrimActivity;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.rxpermissions.Permission;
import com.draretix.video.util.rxpermissions.RxPermissions;
import com.draretix.video.widget.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnConfirmedListener;
import com.zhihu.matisse.listener.TrackStatManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadHelper {

    private Matisse matisse;
    private Fragment fragment;
    private Disposable permissionDisposable;

    public UploadHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void register() {
        // EventBus rejects registering the same subscriber twice, so this check lets register be
        // called repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        checkPermissionAndPick();
    }

    private void checkPermissionAndPick() {
        // When permission is already granted the picker opens at once; otherwise the request
        // result decides, and the picker opens only on a grant.
        if (new RxPermissions(fragment).isGranted(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            openMatisse();
        } else {
            // The subscription is kept in permissionDisposable, and each permission result arrives
            // in accept.
            permissionDisposable = new RxPermissions(fragment).requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                LogUtils.logMessage("request permission: Granted");
                                openMatisse();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                LogUtils.logMessage("request permission: Denied permission without ask never again");
                                // Both denial cases show the same toast; they differ only in the
                                // logged message.
                                Utils.showToast(R.string.permission_need_write_external_storage);
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                LogUtils.logMessage("request permission: Need to go to the settings");
                                Utils.showToast(R.string.permission_need_write_external_storage);
                            }
                        }
                    });
        }
    }

    private void openMatisse() {
        matisse = Matisse.from(fragment);
        // Configured for videos only, with camera capture through the app's file provider, and at
        // most one selection.
        matisse.choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, Utils.FILE_PROVIDER_AUTHORITY))
                .countable(false)
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .theme(R.style.Matisse_Dracula)
                .setOnConfirmedListener(new OnConfirmedListener() {
                    @Override
                    public void onConfirmed(@NonNull List<Uri> uris, @NonNull List<String> paths) {
                        // Reads the first path; the picker limits the selection to one.
                        String videoPath = paths.get(0);
                        long videoFileSize = new File(videoPath).length();
                        // File.length returns 0 for a missing or empty file, so such a selection
                        // shows the format error instead of loading the timeline.
                        if (videoFileSize > 0) {
                            // TimelineData is filled before the trim screen opens.
                            TimelineData.getInstance().load(videoPath);
                            TrimActivity.start(fragment.getContext());
                        } else {
                            Utils.showToast(R.string.video_format_error);
                        }
                    }
                })
                .setTrackStatManager(new TrackStatManager() {
                    @Override
                    public void trackPageStart(String page) {
                        StatManager.getInstance().trackPageStart(page);
                    }

                    @Override
                    public void trackPageEnd(String page) {
                        StatManager.getInstance().trackPageEnd(page);
                    }

                    @Override
                    public void trackEvent(String event) {
                        StatManager.getInstance().trackEvent(event);
                    }
                })
                .forResult(1003);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishUpload(Event.EventFinishUpload event) {
        // Runs on the main thread; matisse is null if the picker was never opened, for example
        // after permission was denied.
        if (matisse != null) matisse.finish();
        EventBus.getDefault().unregister(this);
    }

}
