/*
 * Drives the resend countdown on the login screen, one step per timer run. Each run hops to the UI
 * thread and shows the remaining seconds on sendSmsView. When countdown reaches zero it restores
 * the button text, re-enables the button and cancels countdownTimer.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.LoginActivity;

import java.util.TimerTask;

/**
 * 计时器Task
 */
public class CountdownTask extends TimerTask {
    public final LoginActivity loginActivity;

    public CountdownTask(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loginActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginActivity.countdown > 0) {
                            loginActivity.sendSmsView.setText(loginActivity.countdown + "s");
                        } else {
                            loginActivity.sendSmsView.setText("获取验证码");
                            loginActivity.sendSmsView.setEnabled(true);
                            loginActivity.countdownTimer.cancel();
                        }
                        // The decrement runs after the check, so a start value of 3 shows 3s, 2s,
                        // 1s and then resets on the fourth run.
                        loginActivity.countdown--;
                    }
                });
            }
        }).start();
    }
}
