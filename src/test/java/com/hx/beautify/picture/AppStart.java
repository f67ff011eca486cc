/*
 * Runs the app from its launcher intent. The test builds the launcher activity, accepts the policy
 * dialog if one shows, then builds whatever screen that activity started. After letting that
 * screen's first requests return, it prints each screen's texts and saves a screenshot under
 * target. Native graphics mode makes decor.draw produce real pixels for the PNG.
 */
package com.hx.beautify.picture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README, `mvn -Pstart test`): runs the app from its launcher intent against the stand-in server, as a
 * person would on a first launch, agreeing to the policy. Prints each screen and its texts, saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("stand-in server: " + System.getProperty("beautify.server"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(screen);
        Dialog policy = ShadowDialog.getLatestDialog();
        // Only a dialog that is actually showing gets accepted. With none, the run goes straight
        // on.
        if (policy != null && policy.isShowing()) {
            System.out.println("dialog: " + TestSupport.texts(policy.getWindow().getDecorView()));
            TestSupport.tap(policy.findViewById(R.id.dialog_ok_tv));
        }
        // Idles 2 s of virtual time, so any start posted with a delay up to that length runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If nothing was started, the launcher screen itself is the one shown and captured.
        if (next != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Lets the first page's requests come back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleeps alternate with looper idling: replies arrive on network threads in real
            // time, but their posted results run only when the looper idles. 100 rounds give 5 s
            // of virtual time and about 2 s of real time.
            Thread.sleep(20);
        }
        show(screen);
        View decor = screen.getWindow().getDecorView();
        // Both sizes are kept at least 1, because createBitmap rejects a zero size, which a decor
        // view with no layout would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + TestSupport.texts(screen.getWindow().getDecorView()));
    }
}
