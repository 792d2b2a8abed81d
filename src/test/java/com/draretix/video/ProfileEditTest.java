/*
 * Checks profile editing and avatar changes as a logged-in user sees them. setUp launches the app,
 * adds a user to BackendStore and logs that user in. openEditScreen walks from the drawer to the
 * profile and then to its edit entry, building each started activity by hand with Robolectric. The
 * text and picker edits are compared with both the backend and the cached UserInfo. The avatar
 * tests feed a photo in through the gallery or the camera, hand the crop screen's result back and
 * check the uploaded square image and the drawable the screen shows.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.ActivityChangeProfileBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.user.ChangeAvatarDialogFragment;
import com.draretix.video.user.profile.ChangeProfileActivity;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.PreferenceUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;

/** A logged-in user edits the profile and changes the avatar. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {
    private BackendStore store;
    private Activity main;
    /**
     * Identifies the user added in setUp; each test reads that user back from the store.
     */
    private long uid;

    /** The app is launched (the agreement accepted earlier) and a user logs in. */
    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
        main = Ui.launchApp().get();
        // The nanoTime suffix adds up to three varying digits, 0 to 999, so the nickname differs
        // between runs.
        uid = store.addUser("小明" + System.nanoTime() % 1000);
        Ui.logIn(store, uid);
    }

    /** The edit screen, reached as a user does: the drawer's avatar opens the own profile, then its edit entry. */
    private FragmentActivity openEditScreen() {
        // Ui.fromDrawer gives the intent the drawer's avatar started, and the test builds that
        // activity itself.
        Intent started = Ui.fromDrawer(main, R.id.avatar_view);
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        profile.findViewById(R.id.edit_text).performClick();
        // The edit entry is started for a result, and that intent is used to build the edit
        // screen.
        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChangeProfileActivity.class.getName(), editor.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeProfileActivity.class, editor.intent).setup().get();
    }

    /** Taps a row of the edit screen; it takes one tap a second (NoDoubleClickListener). */
    private static void tapRow(FragmentActivity activity, int row) {
        // The 1100 ms wait is just past one second, so back-to-back taps still each pass the
        // guard.
        Ui.settle(1100);
        activity.findViewById(row).performClick();
    }

    private static View dialogView(FragmentActivity activity, String tag, int id) {
        // The dialog is looked up by its fragment tag and must both exist and be showing before
        // its views are used.
        Ui.waitUntil(tag + " shown", () -> Ui.dialog(activity, tag) != null && Ui.dialog(activity, tag).isShowing());
        return Ui.dialog(activity, tag).findViewById(id);
    }

    private static void editText(FragmentActivity activity, int row, String value) {
        tapRow(activity, row);
        ((EditText) dialogView(activity, "modify", R.id.edit)).setText(value);
        dialogView(activity, "modify", R.id.submit).performClick();
        // The editor closing is the sign the submit was accepted; a refusal keeps it open, as
        // refusedNicknamesAreNotSent shows.
        Ui.waitUntil("editor closed", () -> Ui.dialog(activity, "modify") == null);
    }

    /** Drags a wheel up by whole rows (a row is a third of its height) and lets go slowly. */
    private static void scroll(View wheel, int rows) {
        // Touches start at the wheel's centre.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        y -= 40; // past the touch slop: the drag starts
        // Each step moves the finger up a twelfth of the height, a quarter row, 50 ms apart. The
        // moves after the first cover rows*4 quarters: with rows 1 and a height of 300, they go
        // from centre minus 40 to centre minus 140, which is one 100 px row.
        for (int i = 0; i <= rows * 4; i++, y -= wheel.getHeight() / 12f) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The loop's last update overshot by one step; this undoes it, so the final move and the
        // release repeat the last position.
        y += wheel.getHeight() / 12f;
        // A last move 300 ms later at the same spot leaves almost no release speed, so the wheel
        // settles on the row reached.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 300, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void editsNicknameJobGenderAndLocation() {
        FragmentActivity activity = openEditScreen();
        // The first edit checks the nickname's success toast; the job is then edited the same way.
        editText(activity, R.id.title_nickname, "晨跑的人");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        editText(activity, R.id.title_job, "教师");

        tapRow(activity, R.id.title_gender);
        dialogView(activity, "gender", R.id.tvWoman).performClick();
        // Tapping tvWoman stores gender 2 in the backend.
        Ui.waitUntil("gender stored", () -> store.user(uid).gender == 2);

        tapRow(activity, R.id.title_location);
        // The wheels must be laid out with a height first, because scroll computes its row steps
        // from that height.
        Ui.waitUntil("picker shown", () -> activity.findViewById(R.id.options1).getHeight() > 0);
        // One row on the first wheel and three on the second give 北京市 and 海淀区, the values asserted
        // further on.
        scroll(activity.findViewById(R.id.options1), 1);
        scroll(activity.findViewById(R.id.options2), 3);
        activity.findViewById(R.id.tv_finish).performClick();
        // The city reaching the backend shows that the picker's choice was submitted.
        Ui.waitUntil("location stored", () -> "海淀区".equals(store.user(uid).city));

        BackendStore.User stored = store.user(uid);
        // The backend must hold the nickname, job, gender and province; the city was checked
        // above.
        assertEquals(Arrays.asList("晨跑的人", "教师", 2, "北京市"), Arrays.asList(stored.nickname, stored.job, stored.gender, stored.province));
        Ui.waitUntil("screen shows the profile", () -> Ui.texts(activity).containsAll(Arrays.asList("晨跑的人", "女", "北京市海淀区", "教师")));
        // The app also caches the user as JSON under key_user_info, which must carry the same five
        // values.
        UserInfo saved = new Gson().fromJson(PreferenceUtil.getString("key_user_info"), UserInfo.class);
        assertEquals(Arrays.asList("晨跑的人", "教师", 2, "北京市", "海淀区"), Arrays.asList(saved.nickname, saved.job, saved.gender, saved.province, saved.city));
    }

    @Test
    public void refusedNicknamesAreNotSent() {
        FragmentActivity activity = openEditScreen();
        String nickname = store.user(uid).nickname;
        tapRow(activity, R.id.title_nickname);
        EditText edit = (EditText) dialogView(activity, "modify", R.id.edit);
        View submit = dialogView(activity, "modify", R.id.submit);

        // An empty text disables submit, so nothing can be sent.
        edit.setText("");
        assertFalse("an empty nickname can't be submitted", submit.isEnabled());
        edit.setText("一二三四五六七八九十一二三四五六七八九十多"); // the editor takes 20 at most
        assertEquals(20, edit.length());
        // Resubmitting the current nickname is refused by the app with the unchanged-content
        // toast.
        edit.setText(nickname);
        submit.performClick();
        assertEquals("内容没有修改", ShadowToast.getTextOfLatestToast());
        // A nickname containing a space is refused as having a special character.
        edit.setText("晨跑 的人");
        submit.performClick();
        assertEquals("不能包含特殊字符", ShadowToast.getTextOfLatestToast());

        // The backend refuses an ended session; the editor stays open with its message.
        store.expireToken(LoginStatusManager.getInstance().getAccessToken());
        // This name is valid, so it reaches the backend, which refuses the expired token.
        edit.setText("晨跑的人");
        submit.performClick();
        Ui.waitUntil("refusal told", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, neither the backend nor the app's observable user info may hold the
        // new name.
        assertEquals(nickname, store.user(uid).nickname);
        assertEquals(nickname, LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get());
        assertTrue(Ui.dialog(activity, "modify").isShowing());
    }

    /** Writes a photo where the Uri points, as the gallery or a camera app would. */
    private static void writePhoto(Uri uri) throws Exception {
        // A solid blue 800x600 image, wider than tall, so a square avatar coming back shows the
        // crop was applied.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The next activity the avatar sheet starts for a result. */
    private static ShadowActivity.IntentForResult started(FragmentActivity activity) {
        // Waits until an activity is queued, then takes it, so the next call sees only later
        // starts.
        Ui.waitUntil("activity started", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Saves the crop on the crop screen the app starts, which hands its result back. */
    private static void crop(FragmentActivity activity) {
        ShadowActivity.IntentForResult started = started(activity);
        // The crop step must be CropAvatarActivity.
        assertEquals(CropAvatarActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropAvatarActivity.class, started.intent).setup().get();
        crop.findViewById(R.id.crop_save).performClick();
        // The crop activity's result code and intent are handed back to the edit screen, as the
        // system would on its finish.
        shadowOf(activity).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The backend stores and serves a square crop of the (blue) photo, and the screen shows it. */
    private void assertNewAvatar(FragmentActivity activity, String oldAvatar) throws Exception {
        Ui.waitUntil("avatar changed", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String name = store.user(uid).avatar;
        // The new avatar name must differ from the old one and must be among the backend's
        // uploads.
        assertFalse(name.equals(oldAvatar));
        assertTrue(store.hasUpload(name));
        String url = LoginStatusManager.getInstance().getObservableUserInfo().getAvatarLarger().get();
        // The large avatar URL must end in the media path for that name, and the image fetched
        // from it must be square.
        assertTrue(url, url.endsWith("/media/" + name));
        Bitmap served = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(served.getWidth(), served.getHeight());
        // The avatar view comes from the screen's data binding, found on the first child of the
        // content view.
        ImageView avatar = ((ActivityChangeProfileBinding) DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))).avatar;
        // The new image must be the second layer of a TransitionDrawable and must be the blue
        // photo.
        Ui.waitUntil("new avatar shown", () -> avatar.getDrawable() instanceof TransitionDrawable
                && isBlue(((TransitionDrawable) avatar.getDrawable()).getDrawable(1)));
    }

    private static boolean isBlue(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int center = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The photo's colour has blue 0xCC (204) and red 0x33 (51), so a bound of more than 150
        // blue and less than 100 red matches it while leaving room for JPEG and scaling shifts.
        return Color.blue(center) > 150 && Color.red(center) < 100;
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, the gallery tap goes straight to a GET_CONTENT pick.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        // Inserting into MediaStore gives a content Uri the test can write the photo to and later
        // return as the pick.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePhoto(picked);
        String oldAvatar = store.user(uid).avatar;

        FragmentActivity activity = openEditScreen();
        tapRow(activity, R.id.header_name);
        dialogView(activity, ChangeAvatarDialogFragment.class.getName(), R.id.tvGallery).performClick();
        ShadowActivity.IntentForResult pick = started(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick result carries the Uri as its data, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(activity);
        assertNewAvatar(activity, oldAvatar);
    }

    @Test
    public void aDeniedGalleryIsToldAndTheCameraStillChangesTheAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With storage permission denied, the gallery tap has to ask for it first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity with a default-category filter for ACTION_IMAGE_CAPTURE, so the
        // app finds a camera to start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        String oldAvatar = store.user(uid).avatar;

        FragmentActivity activity = openEditScreen();
        tapRow(activity, R.id.header_name);
        String sheet = ChangeAvatarDialogFragment.class.getName();
        dialogView(activity, sheet, R.id.tvGallery).performClick();
        Ui.waitUntil("permission asked", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The test answers the permission request itself, with a denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Ui.waitUntil("denial told", () -> "需要存储权限，请在设置中开启".equals(ShadowToast.getTextOfLatestToast()));
        // The permission request was queued as a started activity with ACTION_REQUEST_PERMISSIONS;
        // taking it off the queue leaves the next check to show that no gallery pick followed.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(activity).intent.getAction());
        assertNull("no gallery without the permission", shadowOf(activity).peekNextStartedActivityForResult());

        // The same 1100 ms wait as tapRow, before the next tap on the sheet.
        Ui.settle(1100);
        dialogView(activity, sheet, R.id.tvShoot).performClick();
        ShadowActivity.IntentForResult shoot = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        // The camera writes to the Uri the app passed in EXTRA_OUTPUT, so the result intent can be
        // null.
        writePhoto(shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        crop(activity);
        assertNewAvatar(activity, oldAvatar);
    }
}
