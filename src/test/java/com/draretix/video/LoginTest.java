/*
 * Drives the login sheet end to end against StandInBackend. Each test launches the app with the
 * privacy flag already set, taps the feed's follow button to get the login sheet, then logs in by
 * SMS code, by a WeChat answer or with the iv_dialog_login_xm button. BackendStore is read for
 * issued codes and stored users, while toasts, the countdown view and LoginStatusManager show what
 * the app made of each answer. Only the phone test registers for login-status events.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.event.Event;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.widget.VideoFollowView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Logging in by phone and SMS code, WeChat or a Xiaomi account from a login gate of the feed. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * The backend's store, read for the codes it issued and for the users it created or changed.
     */
    private BackendStore store;
    /**
     * Filled by onLoginStatusChange only after a test registers this object on EventBus.
     */
    private final List<Boolean> loginChanges = new ArrayList<>();

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        // Sets the privacy flag to 1, the value PrivacyAgreementTest finds stored after
        // acceptance, so the launch skips the agreement.
        Configurations.getInstance().setPrivacyAgree(1);
    }

    @Subscribe
    public void onLoginStatusChange(Event.LoginStatusChange change) {
        loginChanges.add(change.loggedIn);
    }

    /** Launches the app, waits for the feed's topic and opens the login sheet through the follow gate. */
    private static Dialog openLoginFromFollow(Activity activity) {
        // Waits for both a visible follow button and the topic's text, so the tap lands on a
        // follow that has a topic to follow.
        Ui.waitUntil("topic shown", () -> followButton(activity) != null && Ui.texts(activity).contains("风景"));
        followButton(activity).performClick();
        // The latest dialog must hold tv_login and be showing, because another dialog can be the
        // latest one before the sheet appears.
        Ui.waitUntil("login sheet shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_login) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static View followButton(Activity activity) {
        // isShown needs the view and all its ancestors to be visible, so follow buttons hidden
        // elsewhere in the feed are passed over.
        return Ui.find(activity.getWindow().getDecorView(), v -> v instanceof VideoFollowView && v.isShown());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void phoneLoginRunsTheGatedFollow() {
        EventBus.getDefault().register(this);
        FragmentActivity activity = (FragmentActivity) Ui.launchApp().get();
        Dialog dialog = openLoginFromFollow(activity);
        String phone = "13900000019";

        type(dialog, R.id.et_login_phone, phone);
        TextView countdown = dialog.findViewById(R.id.tv_login_countdown_time);
        countdown.performClick();
        // Tapping the countdown requests a code, and the backend records it per phone number,
        // which is how the test reads the code.
        Ui.waitUntil("code issued", () -> store.captchaOf(phone) != null);
        // A short settle lets the countdown's first tick render before its disabled state and its
        // seconds text are checked.
        Ui.settle(100);
        assertFalse(countdown.isEnabled());
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\d+秒后重新获取"));

        type(dialog, R.id.et_login_code, store.captchaOf(phone));
        // The privacy box must be ticked before tv_login, or the tap stops at the agreement toast,
        // as the next test shows.
        dialog.findViewById(R.id.btn_privacy_agree).performClick();
        dialog.findViewById(R.id.tv_login).performClick();
        // Success needs both the logged-in state and the sheet dismissed.
        Ui.waitUntil("logged in", () -> LoginStatusManager.getInstance().isLogin() && !dialog.isShowing());

        String token = LoginStatusManager.getInstance().getAccessToken();
        BackendStore.User user = store.userOf(token);
        assertEquals(phone, user.phone);
        // The token must be persisted under key_access_token as well as held in memory.
        assertEquals(token, PreferenceUtil.getString("key_access_token"));
        assertEquals(user.uid, (long) LoginStatusManager.getInstance().getObservableUserInfo().getUid().get());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loginChanges.contains(true));
        // The drawer, opened by the button beside upload, shows the user in its header.
        ((ViewGroup) activity.findViewById(R.id.upload).getParent()).getChildAt(1).performClick();
        TextView name = (TextView) ((ViewGroup) activity.findViewById(R.id.header_view)).getChildAt(1);
        // The expected name ends with the phone number's last four digits, 0019.
        Ui.waitUntil("drawer shows the user", () -> name.getText().toString().equals("用户0019"));
        // The gated action, following the shown topic, ran for the new user.
        Ui.waitUntil("topic followed", () -> !store.user(user.uid).followedTags.isEmpty());
    }

    @Test
    public void badPhoneIsRefusedBeforeAnyRequestAndAWrongCodeShowsTheBackendMessage() {
        FragmentActivity activity = (FragmentActivity) Ui.launchApp().get();
        Dialog dialog = openLoginFromFollow(activity);

        // The app refuses this number itself: the toast appears, no code is stored for it and the
        // countdown stays enabled.
        type(dialog, R.id.et_login_phone, "2390000001");
        dialog.findViewById(R.id.tv_login_countdown_time).performClick();
        Ui.settle(300);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(store.captchaOf("2390000001"));
        assertTrue(dialog.findViewById(R.id.tv_login_countdown_time).isEnabled());

        String phone = "13900000020";
        type(dialog, R.id.et_login_phone, phone);
        dialog.findViewById(R.id.tv_login_countdown_time).performClick();
        Ui.waitUntil("code issued", () -> store.captchaOf(phone) != null);
        // Picks whichever of 0000 and 1111 differs from the issued code, so the entered code is
        // always wrong.
        String wrong = store.captchaOf(phone).equals("0000") ? "1111" : "0000";
        type(dialog, R.id.et_login_code, wrong);
        dialog.findViewById(R.id.tv_login).performClick();
        // Privacy is not yet agreed at this point, so the login tap stops at the agreement toast
        // and the wrong code is not sent.
        Ui.settle(1100);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.btn_privacy_agree).performClick();
        dialog.findViewById(R.id.tv_login).performClick();
        // With privacy agreed, the wrong code goes to the backend, and its message is shown as the
        // toast.
        Ui.waitUntil("error shown", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the user is still logged out and the sheet stays open for another try.
        assertFalse(LoginStatusManager.getInstance().isLogin());
        assertTrue(dialog.isShowing());

        // A new code can be asked for only when the 60 s countdown has run out.
        TextView countdown = dialog.findViewById(R.id.tv_login_countdown_time);
        // The countdown started by the second code request is still running here.
        assertFalse(countdown.isEnabled());
        // Idling the main looper for 60 seconds runs all the pending countdown ticks at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(countdown.isEnabled());
        assertEquals("获取验证码", countdown.getText().toString());
    }

    @Test
    public void weChatLoginAndACancelledAnswer() {
        // Installing a package named com.tencent.mm makes WeChat look present, so the WX button
        // starts an activity in that package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FragmentActivity activity = (FragmentActivity) Ui.launchApp().get();
        Dialog dialog = openLoginFromFollow(activity);
        dialog.findViewById(R.id.btn_privacy_agree).performClick();

        dialog.findViewById(R.id.iv_dialog_login_wx).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Copies the state the app put in its request into the answer, as WeChat echoes it back.
        cancelled.state = new SendAuth.Req(toWeChat.getExtras()).state;
        Ui.weChatAnswers(cancelled);
        // A cancelled answer shows the failure toast and leaves the user logged out with the sheet
        // still open.
        Ui.waitUntil("failure shown", () -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginStatusManager.getInstance().isLogin());
        assertTrue(dialog.isShowing());

        Ui.settle(1100);
        dialog.findViewById(R.id.iv_dialog_login_wx).performClick();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        // issueWeChatCode registers a code for the open id wx-open-20, so the account stored for
        // the login becomes wechat:wx-open-20.
        granted.code = store.issueWeChatCode("wx-open-20");
        // The second tap starts a new request, and its own state is copied into the granted
        // answer.
        granted.state = new SendAuth.Req(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras()).state;
        Ui.weChatAnswers(granted);
        Ui.waitUntil("logged in", () -> LoginStatusManager.getInstance().isLogin() && !dialog.isShowing());
        assertEquals("wechat:wx-open-20", store.userOf(LoginStatusManager.getInstance().getAccessToken()).account);
    }

    @Test
    public void xiaomiLogin() {
        FragmentActivity activity = (FragmentActivity) Ui.launchApp().get();
        Dialog dialog = openLoginFromFollow(activity);
        dialog.findViewById(R.id.btn_privacy_agree).performClick();

        dialog.findViewById(R.id.iv_dialog_login_xm).performClick();
        // This button needs no further input here; the backend creates the account with a xiaomi:
        // prefix.
        Ui.waitUntil("logged in", () -> LoginStatusManager.getInstance().isLogin() && !dialog.isShowing());
        BackendStore.User user = store.userOf(LoginStatusManager.getInstance().getAccessToken());
        assertTrue(user.account, user.account.startsWith("xiaomi:"));
        // The app's observable nickname must be the one the backend stored for that account.
        assertEquals(user.nickname, LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get());
    }
}
