/*
 * Handles the two buttons of the splash screen's policy dialog. Agreeing stores "agree" = "ok" in
 * preferences and opens the main screen two seconds later. Cancelling closes the splash activity.
 */
package app.picture.callbacks;

import android.os.Handler;

import com.hx.beautify.picture.activity.SplashActivity;

import app.util.BeautifyUtils;
import app.wechat.ConfirmListener;
import app.wechat.PolicyDialog;

public class PolicyAgreeListener implements ConfirmListener {
    public final SplashActivity activity;
    public final PolicyDialog dialog;

    public PolicyAgreeListener(SplashActivity activity, PolicyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Handler() binds to the looper of the calling thread, which here is the UI thread where
        // dialog callbacks arrive. The dialog is already dismissed while the 2000 ms wait runs.
        new Handler().postDelayed(new OpenMainRunnable(activity), 2000);
        BeautifyUtils.putStringPref(activity, "agree", "ok");
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.finish();
    }
}
