/*
 * Entry screen. If it is relaunched from the launcher onto a task that already has activities, it
 * closes itself. Otherwise it either opens the main screen after two seconds once the policy has
 * been accepted, or shows the policy dialog, whose agree button is handled by PolicyAgreeListener.
 */
package com.hx.beautify.picture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.hx.beautify.picture.R;

import app.picture.callbacks.OpenMainRunnable;
import app.picture.callbacks.PolicyAgreeListener;
import app.picture.callbacks.PrivacyPolicySpan;
import app.picture.callbacks.UserAgreementSpan;

import app.util.BeautifyUtils;

import app.wechat.BaseTitleActivity;
import app.wechat.PolicyDialog;

public class SplashActivity extends BaseTitleActivity {

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher intent reaching a task that already has activities would stack a second
        // splash, so it is finished at once.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.action_splash);

        // Acceptance is stored as the string "ok" under "agree".
        if (BeautifyUtils.getStringPref(this, "agree").equals("ok")) {
            new Handler().postDelayed(new OpenMainRunnable(this), 2000);
        } else {
            PolicyDialog d = new PolicyDialog(activity, false);
            d.title = "用户协议与隐私政策";
            SpannableString ss = new SpannableString(new StringBuilder(
                    "请您充分阅读并理解《用户协议》和《隐私政策》。若您同意，请点击同意并继续开始使用我们的产品与服务\n\n为您提供更好的服务，")
                    .append(getResources().getString(R.string.app_name))
                    .append("将向您请求以下权限，并承诺只用于以下用途：\n\n存储权限：用于读取/下载本地内容\n\n相机权限：照片拍摄和上传")
                    .toString());
            // Offsets 9–15 and 16–22 cover the bracketed titles 《用户协议》 and 《隐私政策》. Any edit to the
            // text before them means these spans must move.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UserAgreementSpan(this), 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new PrivacyPolicySpan(this), 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            d.positiveText = "同意并继续";
            d.message = ss;
            d.listener = new PolicyAgreeListener(this, d);
            d.show();
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }
}
