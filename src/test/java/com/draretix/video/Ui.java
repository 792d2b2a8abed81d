package com.draretix.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.LoginInfo;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.FragmentDrawerFeedBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * What a user sees and does: waits while the main looper runs the app's work and the stand-in
 * backend answers, reads the visible texts, clicks views, logs in; and what WeChat answers.
 */
public final class Ui {
    private Ui() {
    }

    /** Launches the activity of the manifest's launcher intent, as the home screen does. */
    public static ActivityController<? extends Activity> launchApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs a user in, as the login dialog does with the backend's answer, once the start's config has
     * come (its answer to a request sent without a token logs the user out); the session's token.
     */
    public static String logIn(BackendStore store, long uid) {
        waitUntil("config applied", () -> Configurations.getInstance().getLastVersion().get() != null);
        LoginInfo login = new LoginInfo();
        login.token = store.openSession(uid);
        login.user = new UserInfo();
        login.user.uid = uid;
        login.user.nickname = store.user(uid).nickname;
        login.user.avatar_thumb = System.getProperty(StandInBackend.API_BASE_PROPERTY)
                .replace("/api/", "/media/") + store.user(uid).avatar;
        LoginStatusManager.getInstance().setLoginInfo(login);
        return login.token;
    }

    /** Waits for the answer of one of the app's requests. */
    public static <T> BaseResponse<T> answer(Consumer<BaseObserver<BaseResponse<T>>> request) {
        AtomicReference<BaseResponse<T>> answer = new AtomicReference<>();
        request.accept(new BaseObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                answer.set(response);
            }

            @Override
            public void onError(BaseResponse response) {
                answer.set(response);
            }
        });
        waitUntil("answer", () -> answer.get() != null);
        return answer.get();
    }

    /** WeChat's answer, handed to the app's entry activity with the checksum the WeChat SDK checks. */
    public static void weChatAnswers(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x26060001;
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /** Opens the main screen's drawer by its menu button and taps an entry; the intent of the screen it starts. */
    public static Intent fromDrawer(Activity main, int entry) {
        FragmentDrawerFeedBinding drawer = DataBindingUtil.findBinding(main.findViewById(R.id.content_feed));
        drawer.avatarImage.performClick();
        settle(300);
        main.findViewById(entry).performClick();
        // Robolectric lists each start twice, as a start and as a start for a result: take both.
        shadowOf(main).getNextStartedActivityForResult();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The shown dialog of the dialog fragment with the tag, or null. */
    public static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    public static boolean toastShows(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets queued and delayed main-thread work run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether the view is laid out with a size and lies wholly inside the screen. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels;
    }

    /** Taps the centre of a view where it shows on screen; the touch goes through the views above it. */
    public static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view under a view, itself included, that matches; null if none does. */
    public static View find(View view, Predicate<View> what) {
        if (what.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text under the root: the tap lands on the nearest clickable view. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
