/*
 * Declares the backend endpoints as Retrofit methods for login, profiles, comments, feeds,
 * uploads, tags, push registration, tracking and configuration, and each one replies with a
 * BaseResponse envelope. Methods that return an RxJava Observable of Response let subscribers see
 * the HTTP status as well as the envelope. Methods that return Call, such as the comment lists and
 * the Sync feed variants, are executed by the caller. Form-encoded POSTs pass through
 * PostParamsConvertInterceptor, which re-sends them as JSON when it is in the client's chain,
 * while @Body methods are serialized by the configured converter instead.
 */
package com.draretix.video.http.api;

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
import com.draretix.video.data.UserInfo;
import com.draretix.video.data.VideoFeed;
import com.draretix.video.data.VideoUrl;
import com.draretix.video.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * 获取,验证码
     * @param phone 手机号码
     */
    @GET("captcha/v1")
    Observable<Response<BaseResponse<Object>>> getVerifyCode(
            @Query("phone") String phone);

    /**
     * 手机号码登录
     */
    @FormUrlEncoded
    @POST("login/v1")
    Observable<Response<BaseResponse<LoginInfo>>> loginByPhone(
            @Field("phone") String phone,
            @Field("code") String code);

    /**
     * 小米登录
     *
     * @param authorizationCode 小米用户授权码
     */
    @FormUrlEncoded
    @POST("xiaomi/oauth/v1")
    Observable<Response<BaseResponse<LoginInfo>>> loginByXiaomi(
            @Field("code") String authorizationCode);

    /**
     * 微信登录
     *
     * @param accessToken accessToken
     * @param openId      openId
     */
    @FormUrlEncoded
    @POST("thirdlogin/v1")
    Observable<Response<BaseResponse<LoginInfo>>> loginByWx(
            @Field("access_token") String accessToken,
            @Field("open_id") String openId);


    @POST("logout/v1")
    Observable<Response<BaseResponse<Object>>> logout();

    /**
     * 获取用户基本信息
     * @param uid     查询用户id
     */
    @GET("user/profile/v1")
    Observable<Response<BaseResponse<UserInfo>>> getUserInfo(
            @Query("uid") long uid
    );

    /**
     * 修改用户基本信息
     *
     * @param nickName 昵称
     * @param province 省
     * @param city     市
     * @param job      工作
     * @param gender   性别
     */
    @FormUrlEncoded
    @POST("user/profile/v1")
    Observable<Response<BaseResponse<UserInfo>>> modifyUserInfo(
            @Field("avatar_name") String avatarName,
            @Field("nickname") String nickName,
            @Field("province") String province,
            @Field("city") String city,
            @Field("job") String job,
            @Field("gender") Short gender);

    ///////////////////////////////////////////////////////////////////////////
    // 评论相关
    ///////////////////////////////////////////////////////////////////////////
    @FormUrlEncoded
    @POST("comment/add/v1")
    Observable<Response<BaseResponse<Comment>>> addComment(
            @Field("vid") long vid,
            @Field("audio_url") String audioUrl,
            @Field("audio_name") String audioName,
            @Field("duration") long duration,
            @Field("text") String textComment);

    /**
     * Returns a Call that the caller executes itself; a null cursorNext leaves cursor_next out of
     * the query entirely.
     */
    @GET("comment/list/v2")
    Call<BaseResponse<CommentList>> getCommentList(
            @Query("vid") long vid,
            @Query("cursor_next") String cursorNext,
            @Query("count") int pageSize,
            @Query("source")int source);

    /**
     * Takes the same paging parameters as getCommentList but on a separate audio path and without
     * the source parameter.
     */
    @GET("comment/audiolist/v1")
    Call<BaseResponse<CommentList>> getAudioCommentList(
            @Query("vid") long vid,
            @Query("cursor_next") String cursorNext,
            @Query("count") int pageSize);

    /**
     * Both the video id and the comment id are sent, so the comment is identified together with
     * its video.
     */
    @FormUrlEncoded
    @POST("comment/delete/v1")
    Observable<Response<BaseResponse<Object>>> deleteComment(
            @Field("vid") long vid,
            @Field("cid") long commentId);

    @POST("report/comment/v1")
    Observable<Response<BaseResponse<Object>>> reportComment(
            @Body Complain complain);

    /**
     * likeAction goes out under the field name like_status as a plain int.
     */
    @FormUrlEncoded
    @POST("comment/like/v1")
    Observable<Response<BaseResponse<Object>>> likeComment(
            @Field("vid") long vid,
            @Field("cid") long commentId,
            @Field("like_status") int likeAction);

    /**
     * Sends every map entry as a form field; Retrofit throws IllegalArgumentException if the map,
     * or any key or value in it, is null.
     */
    @FormUrlEncoded
    @POST("track/v1")
    Observable<Response<BaseResponse<Object>>> track(
            @FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("delete/video/v1")
    Observable<Response<BaseResponse<Object>>> deleteVideo(
            @Field("vid") long vid);


    @GET("update/v1")
    Observable<Response<BaseResponse<ApkVersionConfig>>> getApkVersionConfig();

    @GET("presigned/v1")
    Observable<Response<BaseResponse<PreSigned>>> preSigned(
            @Query("object_name") String object_name,
            @Query("content_type") String content_type);

    /**
     * The primitive fields height, width, duration and tid are always present in the form, while a
     * null string such as subtitle is omitted.
     */
    @FormUrlEncoded
    @POST("upload/video/v1")
    Observable<Response<BaseResponse<FeedItem>>> uploadVideo(
            @Field("video_name") String video_name,
            @Field("cover_name") String cover_name,
            @Field("height") int height,
            @Field("width") int width,
            @Field("duration") long duration,
            @Field("title") String title,
            @Field("tid") int tid,
            @Field("subtitle") String subtitle);

    @FormUrlEncoded
    @POST("save/regid/v1")
    Observable<Response<BaseResponse<Object>>> pushRegister(
            @Field("reg_id") String reg_id,
            @Field("alias") String alias,
            @Field("platforms") String platforms);

    //举报视频
    @POST("report/video/v1")
    Observable<Response<BaseResponse<Object>>> reportVideoComplain(
            @Body Complain complain);

    /**
     * follow_status and source are plain ints sent together with the tag id.
     */
    @FormUrlEncoded
    @POST("tag/follow/v1")
    Observable<Response<BaseResponse<Object>>> followTag(
            @Field("tid") long tid,
            @Field("follow_status") int follow_status,
            @Field("source") int source);

    /**
     * All requested ids share the single vids query parameter as one string, so any joining of
     * several ids happens before the call.
     */
    @GET("feed/video/playurl/v1")
    Observable<Response<BaseResponse<VideoUrl>>> getFeedVideoPlayurl(
            @Query("vids") String vids);

    @GET("config/v1")
    Observable<Response<BaseResponse<Config>>> getConfig();

    /**
     * The only endpoint here whose envelope wraps a collection: data is a List of Tag.
     */
    @GET("tag/list/v1")
    Observable<Response<BaseResponse<List<Tag>>>> getTagList();

    @GET("share/detail/v1")
    Observable<Response<BaseResponse<FeedItem>>> getTargetFeedItem(
            @Query("vid") long vid);

    // feed
    @GET("feed/content/v1")
    Call<BaseResponse<VideoFeed>> getFeedSync(
            @Query("count") int pageSize);

    /**
     * A call like getFeedSync(tid, 10, 0) lands here because the int literal 0 matches pullType
     * exactly; a long third argument such as 0L selects the feed/like overload below instead.
     */
    @GET("feed/tag/v1")
    Call<BaseResponse<VideoFeed>> getFeedSync(@Query("tid") long tid, @Query("count") int pageSize,
                                              @Query("pull_type") int pullType);

    /**
     * Pages by a long cursor for one user id; the long third parameter is all that separates this
     * overload from the tag feed.
     */
    @GET("feed/like/v1")
    Call<BaseResponse<VideoFeed>> getFeedSync(@Query("uid") long uid, @Query("count") int pageSize,
                                              @Query("cursor") long cursor);

    // feed
    @GET("feed/content/v1")
    Observable<Response<BaseResponse<VideoFeed>>> getFeed(
            @Query("count") int pageSize);

    @GET("feed/tag/v1")
    Observable<Response<BaseResponse<VideoFeed>>> getFeed(@Query("tid") long tid, @Query("count") int pageSize,
                                                  @Query("pull_type") int pullType);

    /**
     * 根据共赏列表 ，分页 页码
     */
    @GET("feed/like/v1")
    Observable<Response<BaseResponse<VideoFeed>>> getFeed(@Query("uid") long uid, @Query("count") int pageSize,
                                                  @Query("cursor") long cursor);
    /**
     * 个人发布列表
     */
    @GET("feed/post/v1")
    Call<BaseResponse<VideoFeed>> getUploadFeedSync(
            @Query("uid") long uid,
            @Query("count") int count,
            @Query("cursor") long cursor);

    /**
     * 个人互动列表
     */
    @GET("feed/interact/list/v1")
    Call<BaseResponse<Interact>> getInteractFeedSync(
            @Query("uid") long uid,
            @Query("count") int count,
            @Query("cursor") long cursor);

    /**
     * Mirrors likeComment for videos: like_status and source are plain ints sent with the video
     * id.
     */
    @FormUrlEncoded
    @POST("content/like/v1")
    Observable<Response<BaseResponse<Object>>> likeVideo(
            @Field("vid") long vid,
            @Field("like_status") int like_status,
            @Field("source") int source);
}
