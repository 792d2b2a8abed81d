package com.draretix.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app in its host. Starts the stand-in backend (AppTestRunner),
 * creates the application from the manifest, launches the activity of the launcher intent, lets
 * the main looper run until the first screen settles, then prints what the screen shows and
 * draws it to target/start.png. Run it with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Ui.launchApp().get();
        Ui.settle(Long.getLong("start.millis", 4000));

        View root = activity.getWindow().getDecorView();
        // A first frame starts the images' cross-fades; half a second on, the screen is drawn
        // mid-playback (the clock stands still between frames here).
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("== " + activity.getClass().getName() + " shows:");
        for (String text : Ui.texts(root)) {
            System.out.println("  text: " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== a dialog shows:");
                for (String text : Ui.texts(dialog.getWindow().getDecorView())) {
                    System.out.println("  text: " + text);
                }
            }
        }
        System.out.println("== views:");
        printTree(root, "  ");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== drawn to " + png.getAbsolutePath());
    }

    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + view.getClass().getName()
                + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
