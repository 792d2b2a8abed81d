/*
 * Checks the in-app web screen under Robolectric: each test clicks an entry that starts
 * WebViewActivity, catches that Intent with openedPage, builds the activity from it, then checks
 * the URL loaded into its WebView and the title bar. The shadow WebView fetches nothing, so
 * pageLoads reads the HTML itself, from the app's assets or over the network, and reports its
 * <title> through the chrome client as a real load would. setUp starts the StandInBackend before
 * each test, and its store answers the app's requests and issues the WeChat code for the wallet.
 * The page's script side is reached through the bridge object registered under the name android.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.WebNavigation;
import com.draretix.video.databinding.FragmentDrawerFeedBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.setting.ui.SettingActivity;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.webview.JsBridgeInterface;
import com.draretix.video.webview.WebViewActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Web pages: the privacy pages, the config's navigation pages, the wallet and its JS bridge. */
@RunWith(AppTestRunner.class)
public class WebViewTest {
    /**
     * Backend data for the test; tests log users in through it and issue WeChat codes from it.
     */
    private BackendStore store;
    private Application app;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the web page the app asked for. */
    private WebViewActivity openedPage() {
        // getNextStartedActivity takes the oldest Intent the app started, so each call must follow
        // exactly one screen-starting click; if nothing was started it returns null and
        // getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its URL is
        // already in the WebView before the test reads it.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Launches the app, as a user who accepted the agreement earlier. */
    private static Activity launched() {
        // The value 1 marks the agreement as accepted, so no agreement dialog covers the main
        // screen.
        Configurations.getInstance().setPrivacyAgree(1);
        return Ui.launchApp().get();
    }

    /** Opens the main screen's drawer by its menu button, as a user does; its personal-center panel. */
    private static View drawer(Activity main) {
        // The feed fragment's binding is looked up from its root view content_feed; if that view
        // had no binding, findBinding would return null and the click below would throw.
        FragmentDrawerFeedBinding feed = DataBindingUtil.findBinding(main.findViewById(R.id.content_feed));
        Ui.settle(1100); // past the fast-click guard of the drawer's entries
        // The click only starts the drawer's opening; the wait below moves it to the open state.
        feed.avatarImage.performClick();
        // No frames are drawn here, so the drawer's settling runs as each frame's draw would run it.
        Ui.waitUntil("the drawer opens", () -> {
            // Each pass moves the main looper's clock 50 ms, so the animation and any posted work
            // advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            feed.drawerLayout.computeScroll();
            return feed.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        return feed.contentPersonalCenter.getRoot();
    }

    private static ShadowWebView web(Activity page) {
        // The cast picks the shadowOf overload that returns a ShadowWebView.
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    private static String title(Activity page) {
        TextView title = page.findViewById(R.id.title);
        // A hidden title bar yields null rather than whatever text it still holds, so a page
        // without a visible title fails the title checks.
        return title.isShown() ? title.getText().toString() : null;
    }

    /** The WebView's part: the page arrives and its title is reported. */
    private static void pageLoads(WebViewActivity page) throws IOException {
        // The shadow only records the URL given to loadUrl; the page is fetched here instead.
        String url = web(page).getLastLoadedUrl();
        String html;
        try (InputStream in = url.startsWith("file:///android_asset/")
                ? page.getAssets().open(url.substring("file:///android_asset/".length()))
                : new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Without DOTALL the title must sit on one line, and the greedy group runs to the last
        // </title> on that line.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(url + " has a title", title.find());
        WebView view = page.findViewById(R.id.web_view);
        // The title is reported the way a real WebView reports it, so the callers' assertions show
        // whether the activity keeps its own title or takes the page's.
        web(page).getWebChromeClient().onReceivedTitle(view, title.group(1));
        // Gives posted UI work 100 ms to run before the title view is read.
        Ui.settle(100);
    }

    @Test
    public void privacyPagesOpenFromSettingsAndTheAgreementDialog() throws IOException {
        // The first launch shows the agreement, whose link opens the user agreement.
        FragmentActivity main = (FragmentActivity) Ui.launchApp().get();
        // A launch without setPrivacyAgree shows the agreement as a dialog tagged
        // privacy_agreement.
        Ui.waitUntil("agreement shown", () -> Ui.dialog(main, "privacy_agreement") != null);
        Ui.dialog(main, "privacy_agreement").findViewById(R.id.link_user_protocol).performClick();
        WebViewActivity page = openedPage();
        // No pageLoads here, so the title checked next is the one the activity set before any page
        // title arrived.
        assertEquals("file:///android_asset/user_agreement.html", web(page).getLastLoadedUrl());
        assertEquals("用户协议", title(page));

        SettingActivity settings = SettingTest.openSettings();
        settings.findViewById(R.id.privacy_item).performClick();
        page = openedPage();
        // From here each title is checked after the page has reported its own.
        pageLoads(page);
        assertEquals("file:///android_asset/privacy.html", web(page).getLastLoadedUrl());
        assertEquals("隐私政策", title(page));

        settings.findViewById(R.id.user_agreement_item).performClick();
        page = openedPage();
        pageLoads(page);
        assertEquals("file:///android_asset/user_agreement.html", web(page).getLastLoadedUrl());
        assertEquals("用户协议", title(page));
    }

    @Test
    public void navigationPagesTakeTheTitleOfTheConfigOrOfThePage() throws IOException {
        Activity main = launched();
        Ui.logIn(store, 1001); // 活动 shows only to a logged-in user
        // The navigation JSON comes with the app config after launch, so the entries can only be
        // read once it is set.
        Ui.waitUntil("config applied", () -> Configurations.getInstance().getNavigation() != null);
        // Each entry's title_tab is the drawer label clicked below and its url is what the page
        // must load; title_web, when present, is the title the page keeps.
        WebNavigation[] entries = new Gson().fromJson(Configurations.getInstance().getNavigation(), WebNavigation[].class);
        String[] shown = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // drawer(main) runs on every pass, reopening the drawer by its button before the entry
            // is clicked.
            Ui.clickText(drawer(main), entries[i].title_tab); // the drawer shows 帮助, 活动
            WebViewActivity page = openedPage();
            assertEquals(entries[i].url, web(page).getLastLoadedUrl());
            pageLoads(page);
            // Recorded after pageLoads, so it shows whether the page's own <title> replaced the
            // config's.
            shown[i] = title(page);
        }
        assertEquals("帮助中心", shown[0]); // the config's title_web; the page's own is 常见问题
        assertEquals("本周活动", shown[1]); // no title_web: the page's
    }

    @Test
    public void walletPageAsksWeChatThroughTheBridge() throws IOException {
        // The drawer's wallet entry, before any WeChat authorisation.
        drawer(launched()).findViewById(R.id.wallet_entry).performClick();
        // Before any WeChat login the wallet URL carries an empty access_token and openid.
        WebViewActivity page = openedPage();
        assertTrue(web(page).getLastLoadedUrl().contains("/web/wallet.html?access_token=&openid="));
        pageLoads(page);
        assertEquals("钱包", title(page));

        // Calling the bridge directly acts as the page's script would through the object named
        // android.
        JsBridgeInterface bridge = (JsBridgeInterface) web(page).getJavascriptInterface("android");
        bridge.setTitle("我的钱包");
        Ui.settle(100);
        assertEquals("我的钱包", title(page));

        // The request opens the WeChat package; the test then answers in that app's place with a
        // response built from the request.
        bridge.onWeChatClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        SendAuth.Resp agreed = new SendAuth.Resp();
        agreed.errCode = BaseResp.ErrCode.ERR_OK;
        // The code is issued by the store so the app's exchange of it against the backend
        // succeeds.
        agreed.code = store.issueWeChatCode("wx-wallet-user");
        // The state is copied from the request the app sent, so the response matches it.
        agreed.state = new SendAuth.Req(asked.getExtras()).state;
        Ui.weChatAnswers(agreed);
        // After a successful login the app reloads the wallet with the new openid in its URL.
        Ui.waitUntil("wallet reloaded", () -> web(page).getLastLoadedUrl().contains("openid=wx-wallet-user"));

        String token = PreferenceUtil.getString("key_wx_access_token");
        assertEquals("wx-wallet-user", PreferenceUtil.getString("key_wx_open_id"));
        // The reloaded URL equals the one buildWalletUrl makes from the saved token and openid.
        assertEquals(WebViewActivity.buildWalletUrl(token, "wx-wallet-user"), web(page).getLastLoadedUrl());
        assertEquals(32, token.length());

        // The bridge's back call finishes the page.
        bridge.onBackClick();
        assertTrue(page.isFinishing());
    }
}
