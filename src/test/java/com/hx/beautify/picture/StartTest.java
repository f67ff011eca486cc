/*
 * Checks startup from the package's launch intent, which must resolve to SplashActivity under
 * MApplication. The first launch shows a policy dialog; agreeing stores "agree" = "ok" and opens
 * MainActivity after the splash delay, and declining finishes the splash. A stored agreement skips
 * the dialog.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.BeautifyUtils;

/** The launcher intent brings up the splash under MApplication; the policy dialog gates the first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager checks the manifest's launcher entry rather than
        // just naming the class.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void firstLaunchAgreeingOpensMainWithHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        SplashActivity splash = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        TestSupport.tap(policy.findViewById(R.id.dialog_ok_tv));
        assertEquals("ok", BeautifyUtils.getStringPref(splash, "agree"));
        // Nothing starts by 1900 ms, but MainActivity has started 200 ms later, so the splash
        // delay falls within that gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity main = TestSupport.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        TextView home = main.findViewById(R.id.homeTv);
        // Main opens with the home tab highlighted in the app colour.
        assertEquals(main.getResources().getColor(R.color.appColor), home.getCurrentTextColor());
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // Any context shares the same preferences, so a plain Activity is enough to store the
        // prior agreement.
        BeautifyUtils.putStringPref(Robolectric.buildActivity(Activity.class).get(), "agree", "ok");
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.follow(splash, MainActivity.class);
    }

    @Test
    public void decliningClosesTheSplash() {
        SplashActivity splash = launch();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_tv));
        assertTrue(splash.isFinishing());
        // Declining starts no further screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
