/*
 * Signs a user in by phone number with an SMS code, or through WeChat, once the agreement checkbox
 * is ticked. One click listener serves every control. The SMS button validates the number,
 * requests a code from "u/sms" and starts a one-second Timer countdown. The login button posts
 * phone and code to "u/login", saves the returned UserBean and uid, and finishes with result 88.
 * The number 13400000000 skips the SMS request and uses a preset code. close() clears the stored
 * uid, nick and head, and reopens MainActivity when the caller passed frm "me".
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.beautify.picture.MApplication;
import com.hx.beautify.picture.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.Callback;
import app.api.SmsCodeCallback;
import app.api.UserInfoCallback;
import app.api.WxLoginClient;
import app.picture.callbacks.CountdownTask;
import model.UserBean;
import common.KeyboardUtils;
import app.util.BeautifyUtils;
import app.wechat.BaseTitleActivity;

public class LoginActivity extends BaseTitleActivity {
    public CheckBox agreeCheckBox;
    public TextView sendSmsView;
    public EditText phoneEdit, smsEdit;
    public static final int defaultCode = 0;
    /**
     * The code sent with the login request: read from the SMS field, or preset for the fixed
     * number.
     */
    public String verifyCode = "";

    public Timer countdownTimer;
    /**
     * Seconds to count down, set before startCountdown is called: 60 for the fixed number, or the
     * server's "sec" value.
     */
    public int countdown;

    /**
     * Any running timer is cancelled first, so repeated sends never leave two countdowns ticking.
     * The CountdownTask first runs one second after scheduling and then every second, on the
     * Timer's own background thread rather than the UI thread.
     */
    public static void startCountdown(final LoginActivity activity) {
        if (activity.countdownTimer != null)
            activity.countdownTimer.cancel();
        activity.countdownTimer = new Timer();
        CountdownTask task = new CountdownTask(activity);
        activity.countdownTimer.schedule(task, 1000, 1000);
    }

    @Override
    public void close() {
        finish();
        BeautifyUtils.putStringPref(activity, "uid", "");
        BeautifyUtils.putStringPref(activity, "nick", "");
        BeautifyUtils.putStringPref(activity, "head", "");
        finish();
        // Only a caller that passed frm equal to "me" gets MainActivity reopened; when the extra
        // is missing, the activity just finishes.
        String fromPage = getIntent().getStringExtra("frm");
        if (fromPage != null && fromPage.equals("me")) {
            startActivity(new Intent(activity, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //返回
        findViewById(R.id.backTv).setOnClickListener(clickListener);
        findViewById(R.id.lg_wx_imv).setOnClickListener(clickListener);
        findViewById(R.id.lg_login_tv).setOnClickListener(clickListener);
        findViewById(R.id.lg_xieyi_tv).setOnClickListener(clickListener);
        findViewById(R.id.lg_yinsi_tv).setOnClickListener(clickListener);
        findViewById(R.id.lg_base_rl).setOnClickListener(clickListener);
        findViewById(R.id.lg_loox_tv).setOnClickListener(clickListener);
        agreeCheckBox = (CheckBox) findViewById(R.id.lg_agree_ckb);

        View smsView = findViewById(R.id.lg_sms_tv);
        smsView.setOnClickListener(clickListener);

        phoneEdit = (EditText) findViewById(R.id.lg_phone_et);
        smsEdit = (EditText) findViewById(R.id.lg_sms_et);

        sendSmsView = (TextView) findViewById(R.id.lg_sms_tv);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.backTv:
                    close();
                    break;
                case R.id.lg_sms_tv://获取验证码
                    String phone = phoneEdit.getText().toString();
                    String patt = "^((13[4-9])|(147)|(15[0-2,7-9])|(178)|(18[2-4,7-8]))\\d{8}|(1705)\\d{7}$";
                    String patt2 = "^((13[0-2])|(145)|(15[5-6])|(176)|(18[5,6]))\\d{8}|(1709)\\d{7}$";
                    String patt3 = "^((133)|(153)|(177)|(18[0,1,9])|(149))\\d{8}$";
                    String patt32 = "^((170))\\d{8}|(1718)|(1719)\\d{7}$";
                    String patt4 = "^((16[2,5-7])|(17[1-5])|(19[0-9]))\\d{8}$";

                    Pattern pattern = Pattern.compile(patt);
                    Matcher matcher = pattern.matcher(phone);
                    Pattern pattern2 = Pattern.compile(patt2);
                    Matcher matcher2 = pattern2.matcher(phone);
                    Pattern pattern3 = Pattern.compile(patt3);
                    Matcher matcher3 = pattern3.matcher(phone);
                    Pattern pattern32 = Pattern.compile(patt32);
                    Matcher matcher32 = pattern32.matcher(phone);
                    Pattern pattern4 = Pattern.compile(patt4);
                    Matcher matcher4 = pattern4.matcher(phone);

                    // The number must be exactly 11 characters and match at least one of the five
                    // prefix patterns. matches() tests the whole string, so any extra characters
                    // make it fail.
                    boolean isMatch = (phone.length() != 0 && phone.length() == 11) && (matcher.matches() || matcher2.matches() || matcher3.matches() || matcher32.matches() || matcher4.matches());
                    if (!isMatch) {
                        BeautifyUtils.showToast(activity, "手机号不能为空或非法");
                        break;
                    }

                    // The fast-click guard comes after validation, so an invalid number always
                    // gets its toast.
                    if (BeautifyUtils.isFastClick()) return;

                    // The fixed number sends no SMS request: the countdown starts locally at 60
                    // and the preset code is stored.
                    if (phoneEdit.getText().toString().trim().equals("13400000000")) {//特定账号不发送验证码
                        countdown = 60;
                        verifyCode = "123456";
                        startCountdown(LoginActivity.this);
                    } else {
                        WxLoginClient request = new WxLoginClient(activity);
                        final String phoneStr = phoneEdit.getText().toString().trim();
                        // This callback is both the error callback and the success handler. Any
                        // result that is not a HashMap, a failure included, shows the failure
                        // toast. A HashMap result must carry an Integer under "sec" for the int
                        // cast.
                        Callback cb = new Callback() {
                            @Override
                            public void onResult(Object o) {
                                String msg = "发送失败";
                                if (o instanceof HashMap) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) o;
                                    countdown = (int) map.get("sec");
                                    startCountdown(LoginActivity.this);
                                    sendSmsView.setEnabled(false);
                                    msg = "验证码已发送";
                                }
                                BeautifyUtils.showToast(activity, msg);
                            }
                        };
                        request.errorCallback = cb;
                        request.apiPath = "u/sms";
                        request.params.put("phone", phoneStr);
                        request.postForm(new SmsCodeCallback(request, cb));
                    }
                    break;
                case R.id.lg_base_rl:
                    // Tapping the background hides the soft keyboard.
                    KeyboardUtils.hideKeyboard(v);
                    break;
                case R.id.lg_login_tv://登录提交验证
                    if (BeautifyUtils.isFastClick())
                        return;

                    // The agreement is checked before the phone fields, so while it is unticked no
                    // field error is shown.
                    if (!agreeCheckBox.isChecked()) {
                        BeautifyUtils.showToast(activity, "请先仔细阅读隐私政策，阅后勾选同意条款");
                        return;
                    }

                    if (v.getId() == R.id.lg_login_tv) {
                        if (phoneEdit.getText().length() == 0) {
                            BeautifyUtils.showToast(activity, "手机号不能为空");
                            phoneEdit.requestFocus();
                            break;
                        }

                        // Only numbers other than the fixed one need a typed code; an empty code
                        // field gets focus and the login stops.
                        if (!phoneEdit.getText().toString().trim().equals("13400000000")) {
                            if (smsEdit.getText().length() == 0) {
                                BeautifyUtils.showToast(activity, "验证码不能为空");
                                smsEdit.requestFocus();
                                break;
                            }
                            // The server checks the typed code; it never sends the code to the app.
                            verifyCode = smsEdit.getText().toString();
                        } else
                            verifyCode = "123456";

                        //提交到服务器校验
                        BeautifyUtils.showLoading(activity, "登录中..");
                        WxLoginClient request = new WxLoginClient(activity);
                        String phoneNum = phoneEdit.getText().toString().trim();
                        String verifyCodeStr = verifyCode;
                        // Because this callback is also the error callback, the loading dialog
                        // shown above is dismissed first on every result, success or failure.
                        Callback cb = new Callback() {
                            @Override
                            public void onResult(Object o) {
                                BeautifyUtils.dismissLoading();
                                if (o instanceof UserBean) {
                                    //成功返回一组账号信息，重要！
                                    UserBean user = (UserBean) o;
                                    //保持登录后账号信息
                                    BeautifyUtils.putObjectPref(activity, user, "user");
                                    //存储UID
                                    BeautifyUtils.putStringPref(activity, "uid", user.uid);

                                    // Result code 88 is set only on success, after the user object
                                    // and uid are stored. A caller started for result can
                                    // therefore tell a login apart from leaving through close().
                                    setResult(88);
                                    finish();
                                } else {
                                    BeautifyUtils.showToast(activity, "登录失败");
                                }
                            }
                        };
                        request.errorCallback = cb;
                        request.apiPath = "u/login";
                        request.params.put("phone", phoneNum);
                        request.params.put("code", verifyCodeStr);
                        request.params.put("adid", "100003");
                        request.params.put("p", "2");
                        request.postForm(new UserInfoCallback(request, cb));
                    }

                    break;
                case R.id.lg_xieyi_tv://跳转
                    // Both legal links open WebActivity with a url and a title extra.
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", "https://www.photoapp.example/u/xy");
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                    break;
                case R.id.lg_yinsi_tv://跳转
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", "https://www.photoapp.example/u/ys");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                    break;
                case R.id.lg_wx_imv://微信登录
                    if (BeautifyUtils.isFastClick())
                        return;
                    if (!agreeCheckBox.isChecked()) {
                        BeautifyUtils.showToast(activity, "请先仔细阅读隐私政策，阅后勾选同意条款");
                        return;
                    }
                    // The WeChat API object lives in a static field of MApplication and is created
                    // only on first use.
                    if (MApplication.wxApi == null) {
                        MApplication.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                    }
                    if (!MApplication.wxApi.isWXAppInstalled()) {
                        BeautifyUtils.showToast(activity, "您手机尚未安装微信，请安装后再登录");
                        return;
                    }
                    // registerApp runs before each request, with the same app id used at creation.
                    MApplication.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    // scope lists the permissions asked for; state is a fixed string sent along
                    // with the request.
                    req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                    req.state = "wechat_sdk_xb_live_state";
                    MApplication.wxApi.sendReq(req);
                    break;
                case R.id.lg_loox_tv://勾选状态
                    // Tapping the agreement label toggles the checkbox; the log records the state
                    // from before the toggle.
                    Log.i("check", agreeCheckBox.isChecked() ? "true" : "false");
                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                    break;
                default:
                    break;
            }
        }
    };
}
