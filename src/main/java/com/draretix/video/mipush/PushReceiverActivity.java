/*
 * Opens content from push deep links and then hands the user back to the app. handleIntent reads
 * the URI path: "/pushreceiver" loads a feed item by its vid and shows it in a
 * SingleVideoFragment, "/web" opens WebViewActivity, and any missing or unknown part calls
 * returnToApp. The backAction query parameter chooses which app screen returnToApp launches.
 * returnState follows the web case across lifecycle callbacks, so coming back from the web view
 * leaves this activity for the app.
 */
package com.draretix.video.mipush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.interact.SingleVideoFragment;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.profile.ProfileFeedFragment;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.StatusbarUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.webview.WebViewActivity;
import com.tencent.tauth.Tencent;

public class PushReceiverActivity extends AppCompatActivity {
    /**
     * Suffix of the action launched by returnToApp; defaults to the main activity.
     */
    private String backAction = "MAIN_ACTIVITY";
    /**
     * 0 means nothing is pending, 1 means a web view was started, and 2 means this activity was
     * paused after that; onResume acts on 2.
     */
    private int returnState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_receiver);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance routes each new link through the same handling.
        handleIntent(intent);
    }

    private void showVideoFragment(FeedItem feedItem) {
        SingleVideoFragment videoFragment = SingleVideoFragment.newInstance(feedItem, 4);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentFrame, videoFragment);
        transaction.commit();
        StatusbarUtil.setStatusBarLightMode(getWindow(), false);
    }

    private void handleIntent(Intent intent) {
        // Each new link resets the web state, so an earlier web launch cannot trigger a return.
        returnState = 0;
        if (intent == null) {
            returnToApp();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            returnToApp();
            return;
        }

        /* 获取该intent的完整URI信息 */
        String url = uri.toString();

        /* 获取schemes「携带数据的协议部分」 */
        String scheme = uri.getScheme();

        /* 获取host */
        String host = uri.getHost();

        /* 获取path部分 */
        String path = uri.getPath();
        String queryString = uri.getQuery();

        LogUtils.logTagged("PushReceiverActivity",
                "<-----------uri parse----------->"
                        + "\nurl = " + url
                        + "\nschemes = " + scheme
                        + "\nhost = " + host
                        + "\npath = " + path
                        + "\nqueryString = " + queryString);


        // Set before the path checks, so every later returnToApp already uses this link's
        // backAction.
        setBackAction(uri);

        if (path == null) {
            returnToApp();
            return;
        }

        // For example "/pushreceiver?vid=123" fetches item 123, "/web" with a url parameter opens
        // a page, and "/other" goes straight back.
        switch (path) {
            case "/pushreceiver":
                openVideoById(uri);
                break;
            case "/web":
                openWebUrl(uri);
                break;
            default:
                returnToApp();
                break;
        }
    }

    private void setBackAction(Uri uri) {
        // A missing or MAIN_ACTIVITY parameter selects the main screen; any other value is used as
        // the action suffix as it stands.
        backAction = isMainBackAction(uri) ? "MAIN_ACTIVITY" : uri.getQueryParameter("backAction");
    }

    private void openVideoById(Uri uri) {
        long videoId;
        String videoIdStr = uri.getQueryParameter("vid");
        if (TextUtils.isEmpty(videoIdStr)) {
            returnToApp();
            return;
        } else {
            try {
                // A non-numeric value such as "abc" throws, is logged, and returns to the app
                // without fetching.
                videoId = Long.valueOf(videoIdStr);
            } catch (Exception ex) {
                LogUtils.logException(ex);
                returnToApp();
                return;
            }
        }
        // 拉取数据
        RequestUtil.getTargetFeedItem2(videoId, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleVideoResponse((BaseResponse<FeedItem>)data);
            }

            public void handleVideoResponse(BaseResponse<FeedItem> response) {
                // Only a response with data shows the video; an empty body or an error both leave
                // this activity through returnToApp.
                if (response.data != null) {
                    showVideoFragment(response.data);
                    LogUtils.logMessage("push response data : " + response.data.toString());
                } else {
                    returnToApp();
                    LogUtils.logInfo("push response data is empty");
                }
            }

            @Override
            public void onError(BaseResponse response) {
                returnToApp();
                LogUtils.logInfo(response.msg);
            }
        });

        // Logged right after the request is sent, before any response arrives.
        LogUtils.logTagged("PushReceiverActivity",
                "<-----------uri query parse----------->"
                        + "\nbackAction = " + backAction
                        + "\nvid = " + videoId);
    }

    private void openWebUrl(Uri uri) {
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            returnToApp();
            return;
        }

        String webTitle = uri.getQueryParameter("webTitle");
        if (TextUtils.isEmpty(webTitle)) {
            // Without a title the web view is started with true and no title; with one, it gets
            // false and that title.
            WebViewActivity.startWebView(this, url, true, null);
        } else {
            WebViewActivity.startWebView(this, url, false, webTitle);
        }

        // Marks the web launch, so onPause and onResume can return to the app after the user
        // leaves the web view.
        returnState = 1;
    }

    @Override
    public void onBackPressed() {
        // When the app is not in the foreground, back goes to the backAction screen instead of
        // only closing this activity; otherwise normal back handling applies.
        if (null != backAction && !ActivityUtils.isAppInForeground(Utils.getContext())) {
            returnToApp();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToApp() {
        Intent intent = new Intent("com.draretix.video.action." + backAction);
        // If no activity answers the backAction action, for example an unknown value from the
        // link, the main activity action is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setAction("com.draretix.video.action.MAIN_ACTIVITY");
        }
        startActivity(intent);
        // Finishing removes this activity, so going back from the target screen does not land here
        // again.
        finish();
    }

    private boolean isMainBackAction(Uri uri) {
        return TextUtils.isEmpty(uri.getQueryParameter("backAction"))
                || "MAIN_ACTIVITY".equals(uri.getQueryParameter("backAction"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Tencent SDK gets the result first, then it is forwarded to the hosted video or
        // profile fragment if one is present.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        Fragment fragment = getCurrentFeedFragment();
        if (fragment instanceof ProfileFeedFragment || fragment instanceof SingleVideoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Fragment getCurrentFeedFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment instanceof ProfileFeedFragment || fragment instanceof SingleVideoFragment) {
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Owner 4 is the same value passed to SingleVideoFragment.newInstance in
        // showVideoFragment.
        MyVideoPlayer.getInstance().setOwner(4);
        StatManager.getInstance().trackPageStartAlt("push_receiver_page");

        /* 当从webview返回时，校验直接返回主页面 */
        if (returnState == 2) {
            // Trace: openWebUrl sets 1, opening the web view pauses this activity and onPause
            // makes it 2, and returning resumes here, so the reset to 0 and returnToApp run once.
            returnState = 0;
            returnToApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEndAlt("push_receiver_page");

        // Only the pause after a web launch moves the state on; other pauses leave it unchanged.
        if (returnState == 1) {
            returnState = 2;
        }
    }
}
