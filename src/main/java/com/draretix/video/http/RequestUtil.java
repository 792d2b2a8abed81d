/*
 * Issues the app's backend requests through the shared ApiService from RetrofitFactory, in three
 * styles. Asynchronous methods compose RxHelper.transformResponse with a tag and subscribe the
 * caller's BaseObserver; the call runs on the io scheduler and no observeOn is added, so results
 * are emitted on that io thread. Synchronous methods execute a Retrofit Call on the calling thread
 * and pass the Response through RxHelper.parseResponse, so a non-2xx status still yields a
 * non-null BaseResponse carrying the HTTP code. uploadFile chains preSigned2 with an OkHttp PUT of
 * a local file and reports its progress through a MutableLiveData.
 */
package com.draretix.video.http;

import androidx.lifecycle.MutableLiveData;

import com.draretix.video.data.ApkVersionConfig;
import com.draretix.video.data.Comment;
import com.draretix.video.data.CommentList;
import com.draretix.video.data.Complain;
import com.draretix.video.data.Config;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Interact;
import com.draretix.video.data.LoginInfo;
import com.draretix.video.data.PreSigned;
import com.draretix.video.data.Tag;
import com.draretix.video.data.UploadBean;
import com.draretix.video.data.UploadParams;
import com.draretix.video.data.UploadResult;
import com.draretix.video.data.UserInfo;
import com.draretix.video.data.VideoFeed;
import com.draretix.video.data.VideoUrl;
import com.draretix.video.http.api.ApiCode;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.bean.WxToken;
import com.draretix.video.util.LogUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static methods and no state; each call fetches the singleton ApiService again through
 * RetrofitFactory.getApiService().
 */
public class RequestUtil {

    /**
     * The string given to transformResponse is the tag that parseResponse puts at the front of
     * error reports, so a 500 here is reported as getTagList#500#, then the value of getIid(),
     * then the reason phrase.
     */
    public static void getTagList2(BaseObserver<BaseResponse<List<Tag>>> observer) {

        RetrofitFactory.getApiService()
                .getTagList()
                .compose(RxHelper.transformResponse("getTagList"))
                .subscribe(observer);
    }

    /**
     * topicId, offset and followed reach followTag unchanged; this method gives them no meaning of
     * its own.
     */
    public static void followTag2(long topicId, int offset,
                                  int followed, BaseObserver<BaseResponse<Object>> observer) {

        RetrofitFactory.getApiService()
                .followTag(topicId, offset, followed)
                .compose(RxHelper.transformResponse("followTag"))
                .subscribe(observer);
    }

    public static void getFeedVideoPlayUrl(String feedId, BaseObserver<BaseResponse<VideoUrl>> observer) {

        RetrofitFactory.getApiService()
                .getFeedVideoPlayurl(feedId)
                .compose(RxHelper.transformResponse("getFeedVideoPlayurl"))
                .subscribe(observer);
    }

    /**
     * Blocks the calling thread on execute(). An IOException never yields null here: it becomes a
     * BaseResponse with the exception message and ApiCode.getNetworkErrorCode() as its code, so
     * callers can branch on code alone.
     */
    public static BaseResponse<VideoFeed> getFeedSync4(int tid) {
        try {
            retrofit2.Call<BaseResponse<VideoFeed>> request = RetrofitFactory.getApiService()
                    .getFeedSync(tid);

            retrofit2.Response<BaseResponse<VideoFeed>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getFeedSync");
        } catch (IOException e) {
            return BaseResponse.build(e.getMessage(), ApiCode.getNetworkErrorCode());
        }
    }

    /**
     * Handles errors like getFeedSync4. tid is passed as an int, which selects the getFeedSync
     * overload whose last parameter takes an int, while getFeedSync2 passes a long.
     */
    public static BaseResponse<VideoFeed> getFeedSync3(long lastId, int direction, int tid) {
        try {
            retrofit2.Call<BaseResponse<VideoFeed>> request = RetrofitFactory.getApiService()
                    .getFeedSync(lastId, direction, tid);

            retrofit2.Response<BaseResponse<VideoFeed>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getFeedSync");
        } catch (IOException e) {
            return BaseResponse.build(e.getMessage(), ApiCode.getNetworkErrorCode());
        }
    }

    /**
     * On IOException the stack trace is printed and null is returned, so callers must check for
     * null before reading code or data; an HTTP error status still returns a non-null response.
     */
    public static BaseResponse<VideoFeed> getFeedSync2(long lastId, int direction, long tid) {
        try {
            retrofit2.Call<BaseResponse<VideoFeed>> request = RetrofitFactory.getApiService()
                    .getFeedSync(lastId, direction, tid);

            retrofit2.Response<BaseResponse<VideoFeed>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getFeedSync");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only when the transport fails with IOException, after logging it through
     * LogUtils; any completed HTTP exchange, 2xx or not, gives a non-null BaseResponse.
     */
    public static BaseResponse<VideoFeed> getUploadFeedSync2(long lastId, int direction, long uid) {
        try {
            retrofit2.Call<BaseResponse<VideoFeed>> request = RetrofitFactory.getApiService()
                    .getUploadFeedSync(lastId, direction, uid);

            retrofit2.Response<BaseResponse<VideoFeed>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getUploadFeedSync");
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * Follows the same null-on-IOException rule as getUploadFeedSync2, with Interact as the data
     * type and getInteractFeedSync as the report tag.
     */
    public static BaseResponse<Interact> getInteractFeedSync2(long lastId, int direction, long uid) {
        try {
            retrofit2.Call<BaseResponse<Interact>> request = RetrofitFactory.getApiService()
                    .getInteractFeedSync(lastId, direction, uid);

            retrofit2.Response<BaseResponse<Interact>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getInteractFeedSync");
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * like and hide go to the server unchanged; this method gives them no meaning of its own.
     */
    public static void likeVideo2(long videoId, int like, int hide,
                                  BaseObserver<BaseResponse<Object>> observer) {

        RetrofitFactory.getApiService()
                .likeVideo(videoId, like, hide)
                .compose(RxHelper.transformResponse("likeVideo"))
                .subscribe(observer);
    }

    /**
     * lastId is a String here, unlike the long cursors of the feed methods; null is returned only
     * on IOException.
     */
    public static BaseResponse<CommentList> getCommentList2(long videoId, String lastId, int pageMode,
                                                            int direction) {
        try {
            retrofit2.Call<BaseResponse<CommentList>> request =
                    RetrofitFactory.getApiService().getCommentList(videoId, lastId, pageMode, direction);
            retrofit2.Response<BaseResponse<CommentList>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getCommentList");
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * Logs the full comment text through LogUtils before the request is built.
     */
    public static void addComment2(long videoId, String imei, String showName, long replyCommentId,
                                   String commentText, BaseObserver<BaseResponse<Comment>> observer) {

        LogUtils.logMessage("addCommentNetwork : " + commentText);

        RetrofitFactory.getApiService()
                .addComment(videoId, imei, showName, replyCommentId, commentText)
                .compose(RxHelper.transformResponse("addComment"))
                .subscribe(observer);
    }

    /**
     * videoId, commentId and like are passed through unchanged and errors are reported under the
     * tag likeComment.
     */
    public static void likeComment2(long videoId, long commentId, int like,
                                    BaseObserver<BaseResponse<Object>> observer) {

        RetrofitFactory.getApiService()
                .likeComment(videoId, commentId, like)
                .compose(RxHelper.transformResponse("likeComment"))
                .subscribe(observer);
    }

    public static void getUserInfo2(long uid, BaseObserver<BaseResponse<UserInfo>> observer) {

        RetrofitFactory.getApiService()
                .getUserInfo(uid)
                .compose(RxHelper.transformResponse("getUserInfo"))
                .subscribe(observer);
    }

    /**
     * sex is a boxed Short, so callers can pass null; the value goes to modifyUserInfo unchanged.
     */
    public static void modifyUserInfo2(String avatar, String birthday, String constellation, String hometown,
                                       String nickname, Short sex, BaseObserver<BaseResponse<UserInfo>> observer) {

        RetrofitFactory.getApiService()
                .modifyUserInfo(avatar, birthday, constellation, hometown, nickname, sex)
                .compose(RxHelper.transformResponse("modifyUserInfo"))
                .subscribe(observer);
    }

    /**
     * Reads eight fields of uploadBean in the order the ApiService method takes them; a null
     * uploadBean throws NullPointerException before any request is made.
     */
    public static void uploadVideo2(UploadBean uploadBean, BaseObserver<BaseResponse<FeedItem>> observer) {

        RetrofitFactory.getApiService()
                .uploadVideo(uploadBean.video_name, uploadBean.cover_name, uploadBean.height, uploadBean.width,
                        uploadBean.duration, uploadBean.title, uploadBean.tid, uploadBean.subtitle)
                .compose(RxHelper.transformResponse("uploadVideo"))
                .subscribe(observer);
    }

    public static void getVerifyCode2(String mobile, BaseObserver<BaseResponse<Object>> observer) {

        RetrofitFactory.getApiService()
                .getVerifyCode(mobile)
                .compose(RxHelper.transformResponse("getVerifyCode"))
                .subscribe(observer);
    }

    public static void loginByPhone2(String mobile, String smscode,
                                     BaseObserver<BaseResponse<LoginInfo>> observer) {

        RetrofitFactory.getApiService()
                .loginByPhone(mobile, smscode)
                .compose(RxHelper.transformResponse("loginByPhone"))
                .subscribe(observer);
    }

    public static void loginByWx2(String code, String state, BaseObserver<BaseResponse<LoginInfo>> observer) {

        RetrofitFactory.getApiService()
                .loginByWx(code, state)
                .compose(RxHelper.transformResponse("loginByWx"))
                .subscribe(observer);
    }

    public static void loginByXiaomi2(String token, BaseObserver<BaseResponse<LoginInfo>> observer) {

        RetrofitFactory.getApiService()
                .loginByXiaomi(token)
                .compose(RxHelper.transformResponse("loginByXiaomiOAuth"))
                .subscribe(observer);
    }

    /**
     * Uses the raw BaseResponse type, so the observer receives its data untyped.
     */
    public static void logout2(BaseObserver<BaseResponse> observer) {

        RetrofitFactory.getApiService()
                .logout()
                .compose(RxHelper.transformResponse("logout"))
                .subscribe(observer);
    }

    /**
     * Requests an upload target for name and contentType; uploadFile reads the URL to PUT to from
     * the returned PreSigned data.
     */
    public static void preSigned2(String name, String contentType, BaseObserver<BaseResponse<PreSigned>> observer) {

        RetrofitFactory.getApiService()
                .preSigned(name, contentType)
                .compose(RxHelper.transformResponse("preSigned"))
                .subscribe(observer);
    }

    public static void deleteVideo2(long videoId, BaseObserver<BaseResponse<Object>> observer) {

        RetrofitFactory.getApiService()
                .deleteVideo(videoId)
                .compose(RxHelper.transformResponse("deleteVideo"))
                .subscribe(observer);
    }

    /**
     * Posts one UploadResult to liveData as it changes: state 1 at once, then either 3 if
     * presigning fails, or, after the PUT, 2 with the response body or 3 with an error message.
     * The same instance is mutated and posted each time, so an observer still holding an earlier
     * post sees the later fields. Completion is visible only through liveData.
     */
    public static void uploadFile(UploadParams uploadParams, MutableLiveData<UploadResult> liveData) {
        // state: 1 started, 2 succeeded, 3 failed
        UploadResult result = new UploadResult(1);
        // type must be non-null or equals throws; only the exact string audio/mp3 copies
        // uploadParams.comment onto the result, so audio/mpeg leaves comment unset.
        if (uploadParams.type.equals("audio/mp3")) {
            result.comment = uploadParams.comment;
        }

        // postValue is used because the later posts come from background threads; posting state 1
        // first lets observers react before presigning starts.
        liveData.postValue(result);

        // fileName and type go to the presign request, and the same type later sets the media type
        // of the PUT body.
        preSigned2(uploadParams.fileName, uploadParams.type, new BaseObserver<BaseResponse<PreSigned>>() {
            @Override
            public void onSuccess(BaseResponse<PreSigned> presignedBaseResponse) {
                // The PUT starts only after presigning succeeds.
                uploadToPresignedUrl(presignedBaseResponse);
            }


            public void uploadToPresignedUrl(BaseResponse<PreSigned> presignedBaseResponse) {
                String uploadUrl = presignedBaseResponse.data.url;
                LogUtils.logMessage("uploadUrl : " + uploadUrl);
                // RequestBody.create with a File opens the file only when the body is written, so
                // a missing file shows up through onFailure rather than here.
                File file = new File(uploadParams.filePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse(uploadParams.type), file);
                // Builds a PUT to the presigned URL exactly as returned, with the x-kss-acl header
                // set to public-read; it goes through a fresh OkHttpClient that has none of the
                // interceptors RetrofitFactory adds.
                Request request = new Request.Builder()
                        .url(uploadUrl)
                        .addHeader("x-kss-acl", "public-read")
                        .put(requestBody)
                        .build();
                // 创建OkHttpClient实例
                OkHttpClient client = new OkHttpClient();

                // 执行请求
                client.newCall(request).enqueue(new Callback() {
                    // Runs on OkHttp's dispatcher thread when the PUT cannot complete, for example
                    // on a connection error; state 3 carries the exception message.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.logMessage("onFailure" + e.getMessage());
                        result.state = 3;
                        result.errorMessage = e.getMessage();
                        liveData.postValue(result);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read into a string before the status check so it is logged
                        // in both cases; string() consumes the body, so it is read once here and
                        // reused.
                        String responseBody = response.body().string();
                        LogUtils.logMessage("onResponse" + responseBody);
                        // A non-2xx status marks failure with the status code and reason as the
                        // message, for example 403 Forbidden, and returns before the success
                        // branch.
                        if (!response.isSuccessful()) {
                            result.state = 3;
                            result.errorMessage = response.code() + " " + response.message();
                            liveData.postValue(result);
                            return;
                        }
                        // On success the raw response body text, not the presigned URL, becomes
                        // result.url.
                        result.state = 2;
                        result.url = responseBody;
                        liveData.postValue(result);
                    }
                });
            }

            // Called when BaseObserver treats the presign request as failed; no PUT is made and
            // state 3 carries the server's msg.
            @Override
            public void onError(BaseResponse response) {
                LogUtils.logMessage("onError : " + response.msg);
                result.state = 3;
                result.errorMessage = response.msg;
                liveData.postValue(result);
            }
        });
    }

    /**
     * Takes no arguments; the whole config arrives as the response data.
     */
    public static void getConfig2(
            BaseObserver<BaseResponse<Config>> observer) {
        RetrofitFactory.getApiService()
                .getConfig()
                .compose(RxHelper.transformResponse("getConfig"))
                .subscribe(observer);
    }

    public static void getApkVersionConfig2(
            BaseObserver<BaseResponse<ApkVersionConfig>> observer) {
        RetrofitFactory.getApiService()
                .getApkVersionConfig()
                .compose(RxHelper.transformResponse("getApkVersionConfig"))
                .subscribe(observer);
    }

    /**
     * The Complain object is handed to reportVideoComplain as a whole; reportComment2 sends the
     * same type to a different endpoint.
     */
    public static void reportVideoComplain2(Complain complain, BaseObserver<BaseResponse<Object>> observer) {
        RetrofitFactory.getApiService()
                .reportVideoComplain(complain)
                .compose(RxHelper.transformResponse("reportVideoComplain"))
                .subscribe(observer);
    }

    /**
     * Goes through the separate service from getWxApiService and skips transformResponse, so the
     * observer receives the raw WxToken with no BaseResponse wrapper and no error report. The
     * grant type is always the fixed string authorization_code.
     */
    public static void refreshWxToken(String appid, String secret, String code, BaseObserver<WxToken> observer) {
        RetrofitFactory.getWxApiService()
                .getWxRefreshToken(appid, secret, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Tagged track, which parseResponse never reports, so failures here reach only the observer;
     * the raw BaseObserver type leaves the result untyped.
     */
    public static void track2(Map<String, String> params, BaseObserver observer) {
        RetrofitFactory.getApiService()
                .track(params)
                .compose(RxHelper.transformResponse("track"))
                .subscribe(observer);
    }

    //删除评论
    public static void deleteComment2(long videoId, long commentId, BaseObserver<BaseResponse<Object>> observer) {
        RetrofitFactory.getApiService().deleteComment(videoId, commentId).compose(RxHelper.transformResponse("deleteComment"))
                .subscribe(observer);
    }

    public static void reportComment2(Complain complain, BaseObserver<BaseResponse<Object>> observer) {
        RetrofitFactory.getApiService().reportComment(complain).compose(RxHelper.transformResponse("reportComment"))
                .subscribe(observer);
    }

    /**
     * Reports under getAudioCommentListSync. Unlike getCommentList2 it takes no pageMode, and it
     * returns null only on IOException.
     */
    public static BaseResponse<CommentList> getAudioCommentList2(long videoId, String lastId, int direction) {
        try {
            retrofit2.Call<BaseResponse<CommentList>> request =
                    RetrofitFactory.getApiService().getAudioCommentList(videoId, lastId, direction);
            retrofit2.Response<BaseResponse<CommentList>> response = request
                    .execute();

            return RxHelper.parseResponse(response, "getAudioCommentListSync");
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * Fetches a single FeedItem by id, reported under the tag getTargetFeedItem.
     */
    public static void getTargetFeedItem2(long targetVideoId, BaseObserver<BaseResponse<FeedItem>> observer) {
        RetrofitFactory.getApiService().getTargetFeedItem(targetVideoId)
                .compose(RxHelper.transformResponse("getTargetFeedItem"))
                .subscribe(observer);
    }

    /**
     * regId, alias and allowAlias are sent as given; allowAlias is a String, not a boolean.
     */
    public static void pushRegister2(String regId, String alias, String allowAlias, BaseObserver<BaseResponse<Object>> observer) {
        RetrofitFactory.getApiService().pushRegister(regId, alias, allowAlias)
                .compose(RxHelper.transformResponse("pushRegister"))
                .subscribe(observer);
    }

}
