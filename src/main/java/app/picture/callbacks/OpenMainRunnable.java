/*
 * Posted as a delayed task from the splash screen, it opens MainActivity and then finishes the
 * splash activity so that pressing back does not return to it.
 */
package app.picture.callbacks;

import android.content.Intent;

import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SplashActivity;

public class OpenMainRunnable implements Runnable {
    public final SplashActivity activity;

    public OpenMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 跳MainActivity
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
