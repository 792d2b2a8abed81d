package com.draretix.video.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.R;
import com.draretix.video.databinding.ActivityWebViewBinding;
import com.draretix.video.http.RetrofitFactory;
import com.draretix.video.util.StatusbarUtil;

import java.net.URI;

/**
 * In-app web page: a title bar over a WebView. The title is either fixed by the caller or taken
 * from the page; the page can also set it, and ask for WeChat authorisation, through
 * JsBridgeInterface.
 */
public class WebViewActivity extends AppCompatActivity implements JsBridgeInterface.WeChatCallBack {
    private static final String KEY_URL = "key_url";
    private static final String KEY_USE_WEB_TITLE = "key_use_web_title";
    private static final String KEY_TITLE = "key_title";
    private static final String ASSET_URL = "file:///android_asset/";
    /**
     * The wallet page is served beside the backend's API, whose base RetrofitFactory reads from
     * the same setting.
     */
    private static final String WALLET_PAGE = "../web/wallet.html";

    private ActivityWebViewBinding binding;

    /**
     * @param useWebTitle true to show the page's own title, false to show title
     */
    public static void startWebView(Context context, String url, boolean useWebTitle, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_USE_WEB_TITLE, useWebTitle);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a page shipped in the app's assets under a fixed title.
     */
    public static void startPage(Context context, String title, String assetFileName) {
        startWebView(context, ASSET_URL + assetFileName, false, title);
    }

    public static String buildWalletUrl(String token, String openId) {
        return Uri.parse(URI.create(RetrofitFactory.API_BASE).resolve(WALLET_PAGE).toString()).buildUpon()
                .appendQueryParameter("access_token", token)
                .appendQueryParameter("openid", openId)
                .build()
                .toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
        StatusbarUtil.setStatusBarColor(getWindow(), R.color.white);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        binding.titleBar.backIcon.setOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        boolean useWebTitle = intent.getBooleanExtra(KEY_USE_WEB_TITLE, true);
        if (!useWebTitle) {
            showTitleBar(intent.getStringExtra(KEY_TITLE));
        }

        WebView webView = binding.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridgeInterface(this, this), "android");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (useWebTitle) {
                    showTitleBar(title);
                }
            }
        });
        webView.loadUrl(intent.getStringExtra(KEY_URL));
    }

    /**
     * Shows the title bar with the given title. The page may call this through the JS bridge,
     * off the main thread.
     */
    public void showTitleBar(String title) {
        runOnUiThread(() -> {
            binding.titleBar.getRoot().setVisibility(View.VISIBLE);
            binding.titleBar.title.setText(title);
        });
    }

    /**
     * WeChat authorised the wallet page: it is loaded again with the new token and open id.
     */
    @Override
    public void onLoginResult(String openId, String accessToken) {
        runOnUiThread(() -> binding.webView.loadUrl(buildWalletUrl(accessToken, openId)));
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
