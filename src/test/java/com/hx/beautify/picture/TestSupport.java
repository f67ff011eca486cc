package com.hx.beautify.picture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.BeautifyUtils;
import server.StandInServer;

/** Shared steps of the tests: the stand-in server, waiting for replies, logging in through the login screen. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server with fresh state and points the one setting at it. */
    public static void startServer() throws Exception {
        System.setProperty("beautify.server", StandInServer.start());
        BeautifyUtils.lastClickTime = 0;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the given text was toasted. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(toastText()));
    }

    // The app's toasts (BeautifyUtils.showToast) carry their text in a custom view, not in setText.
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(R.id.toast_tv);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A tap, with the app's shared double-tap guard reset first. */
    public static void tap(View view) {
        BeautifyUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the test number in through the login screen; returns the stored uid. */
    public static String login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.lg_phone_et)).setText("13400000000");
        ((CheckBox) a.findViewById(R.id.lg_agree_ckb)).setChecked(true);
        tap(a.findViewById(R.id.lg_login_tv));
        waitUntil(a::isFinishing);
        return BeautifyUtils.getStringPref(a, "uid");
    }

    /** A later launch: the splash opens MainActivity after its 2 s. */
    public static MainActivity openMain() {
        BeautifyUtils.putStringPref(Robolectric.buildActivity(Activity.class).get(), "agree", "ok");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return follow(splash, MainActivity.class);
    }

    /** Taps the named picture in the picker stand-in's list. */
    public static void pick(Activity picker, String name) {
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int row = 0;
        while (!name.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, 0);
    }

    /** Starts the activity the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts of the shown text views below the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
