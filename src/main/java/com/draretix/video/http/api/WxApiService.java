/*
 * Declares an OAuth2 token-exchange call that trades an app id, app secret and authorization code
 * for a WxToken, which arrives as the raw reply without the BaseResponse envelope.
 */
package com.draretix.video.http.api;

import com.draretix.video.login.bean.WxToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxApiService {

    /**
     * 微信登录
     * https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=code&grant_type=authorization_code
     */
    @GET("oauth2/access_token")
    Observable<WxToken> getWxRefreshToken(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType);
}
