/*
 * Uploads the cover frame and the video for one publish tap in parallel. Once both file names are
 * known, it sends the publish request with the UploadBean. publish clears the bean's names and
 * swaps in fresh LiveData for each tap. The cover is extracted, saved as a JPEG and uploaded on
 * background threads, while the video is uploaded under a random UUID name. Observers bound to the
 * activity set cover_name and video_name, and each calls startPublish, which sends the request
 * only when both names are set.
 */
package com.draretix.video.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.UploadBean;
import com.draretix.video.data.UploadInfo;
import com.draretix.video.data.UploadParams;
import com.draretix.video.data.UploadResult;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ThreadUtils;
import com.draretix.video.util.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Future;

public class VideoPublishModel extends ViewModel {


    /**
     * Replaced on every publish call; the observers compare against these fields to tell the
     * current tap from an earlier one.
     */
    private MutableLiveData<UploadResult> coverResult = new MutableLiveData<>();
    private MutableLiveData<UploadResult> videoResult = new MutableLiveData<>();
    private UploadBean uploadBean;
    private BaseObserver<BaseResponse<FeedItem>> observer;
    /**
     * Name chosen for the current tap's video; the video observer copies it into video_name on
     * success.
     */
    private String videoFileName;

    public void publish(AppCompatActivity activity, UploadBean bean, BaseObserver<BaseResponse<FeedItem>> observer) {
        this.uploadBean = bean;
        this.observer = observer;
        // Each tap publishes once with its own files: an earlier tap's names are cleared, and its
        // results, with their observers, are left behind.
        bean.cover_name = null;
        bean.video_name = null;
        coverResult = new MutableLiveData<>();
        videoResult = new MutableLiveData<>();
        // Captured per tap: an older tap's observer still fires when its uploads finish, but its
        // LiveData no longer equals the field, so it neither sets names nor reports errors.
        final MutableLiveData<UploadResult> tapCover = coverResult;
        final MutableLiveData<UploadResult> tapVideo = videoResult;
        // The uploads start before the observers are attached; LiveData keeps its latest value, so
        // a result posted first still reaches the observer once the activity is active.
        uploadCover();
        uploadVideo();
        coverResult.observe(activity, new Observer<UploadResult>() {
            @Override
            public void onChanged(UploadResult uploadResult) {
                handleCoverResult(uploadResult);
            }

            public void handleCoverResult(UploadResult result) {
                // State 2 publishes once both names are known; state 3 ends the wait with the
                // error.
                if (result.state == 2 && tapCover == coverResult) {
                    // 表明上传成功
                    uploadBean.cover_name = parseObjectName(result);
                    LogUtils.logMessage("cover_name : " + uploadBean.cover_name);
                    startPublish();
                } else if (result.state == 3 && tapCover == coverResult) {
                    observer.onError(BaseResponse.build(result.errorMessage));
                }
            }
        });

        videoResult.observe(activity, new Observer<UploadResult>() {
            @Override
            public void onChanged(UploadResult uploadResult) {
                handleVideoResult(uploadResult);
            }

            public void handleVideoResult(UploadResult result) {
                if (result.state == 2 && tapVideo == videoResult) {
                    // The video keeps the UUID name it was uploaded under.
                    uploadBean.video_name = videoFileName;
                    LogUtils.logMessage("video_name : " + uploadBean.video_name);
                    startPublish();
                } else if (result.state == 3 && tapVideo == videoResult) {
                    observer.onError(BaseResponse.build(result.errorMessage));
                }
            }
        });

    }

    private void uploadVideo() {
        // Each call picks a new random name ending in .mp4.
        videoFileName = UUID.randomUUID().toString() + ".mp4";
        // 上传视频
        UploadParams params = new UploadParams();
        params.fileName = videoFileName;
        params.filePath = uploadBean.video_path;
        params.type = "video/mp4";
        // Posts to the videoResult field directly; this runs right after publish swapped it in, so
        // it is the current tap's LiveData.
        RequestUtil.uploadFile(params, videoResult);
    }


    private void uploadCover() {
        // Captured before the executor hop, because a later tap may replace coverResult before the
        // frame is saved.
        final MutableLiveData<UploadResult> target = coverResult;
        // Frame extraction and saving run on a single-thread executor; the saved file is then
        // awaited on an io thread before uploading.
        ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 截取封面帧
                Bitmap bitmap = VideoFileUtils.extractCroppedFrame(uploadBean);
                // 保存截帧
                File picture = FileUtils.createTempFileInPicDir(String.valueOf(System.currentTimeMillis()), ".jpg");
                Future<File> future = FileUtils.saveBitmapAsync(bitmap, Bitmap.CompressFormat.JPEG, 100, picture);
                // When no future is returned, no cover upload starts and nothing is posted to the
                // cover result.
                if (future != null) {
                    Observable.fromFuture(future)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File savedFile) throws Exception {
                                    uploadCoverFile(savedFile);
                                }

                                public void uploadCoverFile(File file) {
                                    UploadParams uploadParams = new UploadParams();
                                    uploadParams.fileName = file.getName();
                                    uploadParams.filePath = file.getPath();
                                    uploadParams.type = "image/jpg";
                                    RequestUtil.uploadFile(uploadParams, target);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    handleError(throwable);
                                }

                                // A save failure only shows a toast and posts nothing to the cover
                                // result.
                                public void handleError(Throwable throwable) {
                                    Utils.showToast("图片存储错误");
                                }
                            });
                }
            }
        });
    }


    private void startPublish() {
        LogUtils.logMessage("startPublish cover_name : " + uploadBean.cover_name);
        LogUtils.logMessage("startPublish video_name : " + uploadBean.video_name);
        // Called after each successful upload. If the video lands first, cover_name is still null
        // and nothing is sent; the cover's later success then sends the request.
        if (!TextUtils.isEmpty(uploadBean.video_name)
                && !TextUtils.isEmpty(uploadBean.cover_name)) {
            // 上传请求
            RequestUtil.uploadVideo2(uploadBean, observer);
        }
    }


    private String parseObjectName(UploadResult uploadResult) {
        // The reply's url field holds JSON, and objectName is read from it with Gson; an empty
        // reply gives null, which keeps startPublish waiting.
        String result = uploadResult.url;
        if (!TextUtils.isEmpty(result)) {
            UploadInfo uploadInfo = new Gson().fromJson(result, UploadInfo.class);
            return uploadInfo.objectName;
        }
        return null;
    }


}
