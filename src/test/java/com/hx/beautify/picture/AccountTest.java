package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.ConcatActivity;
import com.hx.beautify.picture.activity.GlookActivity;
import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.OrdersActivity;
import com.hx.beautify.picture.activity.SettingActivity;
import com.hx.beautify.picture.activity.TiaokActivity;
import com.hx.beautify.picture.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.util.BeautifyUtils;
import model.UserBean;
import server.StandInServer;
import ui.ProfileFragment;

/** Phone and WeChat login, the profile page, settings, feedback and the shooting guide. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * guideClosesWhenTheRequestFails stops the server after this to force a request failure.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The static WeChat fields outlive the activity that set them, so they must be reset by hand
     * after each test.
     */
    @After
    public void tearDown() {
        WXEntryActivity.resp = null;
        WXEntryActivity.code = null;
    }

    /**
     * Builds LoginActivity through create, start and resume, then types the number. Nothing is
     * sent until a view is tapped.
     */
    private static LoginActivity loginScreen(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.lg_phone_et)).setText(phone);
        return a;
    }

    /**
     * Zeroes the shared last-click time before each item click. The loop in
     * profileShowsUserAndOpensItsScreens clicks four rows back to back and expects each click to
     * start a screen.
     */
    private static void clickRow(ListView list, int position) {
        BeautifyUtils.lastClickTime = 0;
        list.performItemClick(null, position, 0);
    }

    /** Logged in, the main screen with the profile tab shown and its answer in. */
    private static ProfileFragment profile(MainActivity main) {
        // The profile tab's fragment is the one at index 2 of main.fragments.
        TestSupport.tap(main.findViewById(R.id.myself_btn_group));
        ProfileFragment p = (ProfileFragment) main.fragments.get(2);
        // Polls until the menu list has an adapter, the sign used here that the profile answer has
        // been applied.
        TestSupport.waitUntil(() -> p.menuList.getAdapter() != null);
        return p;
    }

    /** Logs in and opens the screen of the given profile menu row, as the app does. */
    private static <T extends Activity> T fromProfile(int row, Class<T> screen) {
        // The login must happen before MainActivity is built, so the profile tab shows the menu
        // rather than starting LoginActivity.
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(profile(main).menuList, row);
        return TestSupport.follow(main, screen);
    }

    @Test
    public void phoneLoginSendsCodeCountsDownAndStoresUser() {
        // A 199 number is a mobile number too.
        LoginActivity a = loginScreen("19912345678");
        TextView send = a.findViewById(R.id.lg_sms_tv);
        TestSupport.tap(send);
        TestSupport.waitForToast("验证码已发送");
        // The send button stays disabled while the countdown runs.
        assertFalse(send.isEnabled());
        // The code goes to the phone only; the app never learns it.
        assertEquals("", a.verifyCode);
        // The first tick shows 60s, so the countdown starts at the full minute before the test
        // shortens it.
        TestSupport.waitUntil(() -> send.getText().toString().equals("60s"));
        a.countdown = 1; // skips most of the 60 s wait
        TestSupport.waitUntil(() -> send.getText().toString().equals("1s"));
        // At zero the button is enabled again and its label returns to the get-code text.
        TestSupport.waitUntil(send::isEnabled);
        assertEquals("获取验证码", send.getText().toString());

        ((EditText) a.findViewById(R.id.lg_sms_et)).setText(StandInServer.smsCode("19912345678"));
        ((CheckBox) a.findViewById(R.id.lg_agree_ckb)).setChecked(true);
        TestSupport.tap(a.findViewById(R.id.lg_login_tv));
        TestSupport.waitUntil(a::isFinishing);
        // 88 is the result code the login screen finishes with after a successful login.
        assertEquals(88, shadowOf(a).getResultCode());
        UserBean user = (UserBean) BeautifyUtils.getObjectPref(a, "user");
        assertEquals("19912345678", user.phone);
        // The uid preference holds the same number as the stored user object, written as a decimal
        // string.
        assertEquals(String.valueOf(user.uid), BeautifyUtils.getStringPref(a, "uid"));
        // By the time the screen finishes, the loading dialog is gone. So every dialog shown
        // during the test is scanned for the logging-in tip, to prove it was shown.
        assertFalse(BeautifyUtils.loadingDialog.isShowing());
        boolean loadingShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tip = d.findViewById(R.id.tipTextView);
            loadingShown |= tip != null && tip.getText().toString().equals("登录中..");
        }
        assertTrue(loadingShown);
    }

    @Test
    public void loginRejectsBadInputs() throws Exception {
        // This number is refused by the phone check, so tapping send only raises the
        // invalid-number toast.
        LoginActivity a = loginScreen("12345678901");
        TestSupport.tap(a.findViewById(R.id.lg_sms_tv));
        TestSupport.waitForToast("手机号不能为空或非法");
        // The agreement box is checked before the phone and the code, so its toast comes first
        // even though no code was typed.
        TestSupport.tap(a.findViewById(R.id.lg_login_tv));
        TestSupport.waitForToast("请先仔细阅读隐私政策，阅后勾选同意条款");
        // This tap ticks the agreement, which lets the later login taps reach the phone and code
        // checks.
        TestSupport.tap(a.findViewById(R.id.lg_loox_tv));
        ((EditText) a.findViewById(R.id.lg_phone_et)).setText("");
        TestSupport.tap(a.findViewById(R.id.lg_login_tv));
        TestSupport.waitForToast("手机号不能为空");
        ((EditText) a.findViewById(R.id.lg_phone_et)).setText("13512345678");
        // With a valid number and still no code, the empty-code check is the next one to fail.
        TestSupport.tap(a.findViewById(R.id.lg_login_tv));
        TestSupport.waitForToast("验证码不能为空");
        TestSupport.tap(a.findViewById(R.id.lg_sms_tv));
        TestSupport.waitForToast("验证码已发送");
        // Stops the send countdown so its ticks do not keep running while the rest of the test
        // waits.
        a.countdownTimer.cancel();
        // A wrong code goes to the server, which refuses it; the screen stays open.
        String code = StandInServer.smsCode("13512345678");
        ((EditText) a.findViewById(R.id.lg_sms_et)).setText("000000".equals(code) ? "111111" : "000000");
        // Whatever the issued code is, the typed code differs from it: 111111 if the real code is
        // 000000, otherwise 000000.
        TestSupport.tap(a.findViewById(R.id.lg_login_tv));
        TestSupport.waitForToast("登录失败");
        assertFalse(a.isFinishing());
        // A refused login stores no uid, and the preference reads as an empty string.
        assertEquals("", BeautifyUtils.getStringPref(a, "uid"));
    }

    @Test
    public void wechatLoginRunsOnResumeAfterTheAuthAnswer() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        ((CheckBox) a.findViewById(R.id.lg_agree_ckb)).setChecked(true);
        // With the box ticked, the WeChat button checks for the WeChat app. Under Robolectric it
        // is not installed, so only the install toast appears.
        TestSupport.tap(a.findViewById(R.id.lg_wx_imv));
        TestSupport.waitForToast("您手机尚未安装微信，请安装后再登录");

        // Pausing first matches the real order: the login screen leaves the foreground while
        // WeChat answers, and it picks up the stored code on resume.
        c.pause();
        Intent answer = new Intent(a, WXEntryActivity.class).putExtra("code", "wx-code-1");
        // WXEntryActivity stores the code extra in its static field and finishes at once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("wx-code-1", WXEntryActivity.code);
        // Resuming sends the stored code to the server, and the screen finishes with the success
        // toast.
        c.resume();
        TestSupport.waitForToast("登录成功");
        assertTrue(a.isFinishing());
        String uid = BeautifyUtils.getStringPref(a, "uid");
        assertTrue(BeautifyUtils.isLoggedIn(a));

        // With a stored head, the profile shows the WeChat nick and loads the head picture.
        ProfileFragment p = profile(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("微信用户", p.nameText.getText().toString());
        assertEquals("UID：" + uid, p.uidText.getText().toString());
        TestSupport.waitUntil(() -> p.headImage.getDrawable() != null);
    }

    @Test
    public void profileLoggedOutOpensLoginAndBackReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.myself_btn_group));
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals("me", next.getStringExtra("frm"));
        LoginActivity login = TestSupport.follow(main, LoginActivity.class);
        // A nick stored before backing out must be cleared. Backing out must also start
        // MainActivity again.
        BeautifyUtils.putStringPref(login, "nick", "someone");
        TestSupport.tap(login.findViewById(R.id.backTv));
        assertTrue(login.isFinishing());
        assertEquals("", BeautifyUtils.getStringPref(login, "nick"));
        TestSupport.follow(login, MainActivity.class);
    }

    @Test
    public void profileShowsUserAndOpensItsScreens() {
        String uid = TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment p = profile(main);
        // The mask layout is hidden once the logged-in profile has loaded.
        assertEquals(android.view.View.GONE, p.maskLayout.getVisibility());
        assertEquals("13400000000", p.nameText.getText().toString());
        assertEquals("UID：" + uid, p.uidText.getText().toString());
        List<String> texts = TestSupport.texts(p.rootView);
        assertTrue(texts.toString(), texts.containsAll(List.of("我的订单", "拍摄攻略", "联系客服", "服务条款")));
        // The menu rows map to these screens in order: orders, guide, feedback, terms. fromProfile
        // relies on the same indexes, 1 for the guide and 2 for feedback.
        Class<?>[] screens = {OrdersActivity.class, GlookActivity.class, ConcatActivity.class, TiaokActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(p.menuList, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        TestSupport.tap(p.rootView.findViewById(R.id.mm_set_iftv));
        TestSupport.follow(main, SettingActivity.class);
    }

    /**
     * Logs in and reaches SettingActivity through the profile's settings icon, as a user would.
     */
    private static SettingActivity settings() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(profile(main).rootView.findViewById(R.id.mm_set_iftv));
        return TestSupport.follow(main, SettingActivity.class);
    }

    /**
     * Taps OK on the most recently shown dialog. Callers use it right after an action that opens a
     * confirm prompt.
     */
    private static void confirm() {
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv));
    }

    @Test
    public void settingsChecksUpdatesClearsCacheAndRates() throws Exception {
        SettingActivity s = settings();
        // The header row shows the app name, two spaces, then the version label with 1.0.0.
        assertTrue(TestSupport.texts(s.settingsList).toString(),
                TestSupport.texts(s.settingsList).contains(s.getString(R.string.app_name) + "  版本：1.0.0"));
        assertNotNull(((ImageView) s.settingsList.findViewById(R.id.set_logo_imv)).getDrawable());
        // Row 0 checks for updates. With no newer release, it only toasts that the app is up to
        // date.
        clickRow(s.settingsList, 0);
        TestSupport.waitForToast("已经是最新版本");
        StandInServer.release("1.0.1");
        clickRow(s.settingsList, 0);
        // The prompt appears only after the check answers, so the test waits for that dialog type
        // before confirming.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof app.wechat.PromptDialog);
        confirm();
        // Confirming the prompt opens the app's store page, found by its package id.
        assertEquals("market://details?id=com.hx.beautify.picture",
                shadowOf(s).getNextStartedActivity().getDataString());

        // A file inside a nested cache folder shows that clearing also removes subfolders, not
        // just top-level files.
        File junk = new File(s.getCacheDir(), "a/b.tmp");
        junk.getParentFile().mkdirs();
        assertTrue(junk.createNewFile());
        clickRow(s.settingsList, 1);
        TestSupport.waitForToast("已清空缓存");
        assertFalse(junk.exists());

        // Row 2 starts a view intent, the rating step; only its action is checked.
        clickRow(s.settingsList, 2);
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsDeletesAccountAndLogsOut() {
        SettingActivity s = settings();
        String uid = BeautifyUtils.getStringPref(s, "uid");
        // Row 3 deletes the account after the confirm prompt. The screen finishes and drops the
        // uid only after the server answers, hence the wait.
        clickRow(s.settingsList, 3);
        confirm();
        TestSupport.waitUntil(s::isFinishing);
        assertEquals("", BeautifyUtils.getStringPref(s, "uid"));
        TestSupport.follow(s, MainActivity.class);
        // The account is gone on the server: logging in again makes a new one.
        assertFalse(uid.equals(TestSupport.login()));

        s = settings();
        // Row 4 logs out. Unlike deletion, it finishes right after confirming, with no wait for a
        // server reply.
        clickRow(s.settingsList, 4);
        confirm();
        assertTrue(s.isFinishing());
        assertEquals("", BeautifyUtils.getStringPref(s, "uid"));
        TestSupport.follow(s, MainActivity.class);
    }

    @Test
    public void feedbackPostsAndListsQuestions() {
        ConcatActivity c = fromProfile(2, ConcatActivity.class);
        EditText box = c.findViewById(R.id.cc_et);
        // This question is long enough to pass the length check, which shortFeedbackIsRejected
        // trips with a four-character text.
        box.setText("拍出来的照片背景颜色不对，怎么办？");
        TestSupport.tap(c.findViewById(R.id.cc_sbt));
        TestSupport.waitForToast("问题反馈成功!");
        assertEquals("", box.getText().toString());
        // After a post the list reloads. The new question's row has three texts: the question in
        // the middle and the no-reply placeholder last.
        TestSupport.waitUntil(() -> c.adapter.getCount() == 1);
        List<String> row = TestSupport.texts(c.adapter.getView(0, null, c.listView));
        assertEquals(3, row.size());
        assertEquals("拍出来的照片背景颜色不对，怎么办？", row.get(1));
        assertEquals("暂无回复", row.get(2));

        // A fresh screen loads the same single question, so the list comes from the server and not
        // from the first screen's memory.
        ConcatActivity again = Robolectric.buildActivity(ConcatActivity.class).setup().get();
        TestSupport.waitUntil(() -> again.adapter.getCount() == 1);
    }

    @Test
    public void shortFeedbackIsRejected() {
        ConcatActivity c = fromProfile(2, ConcatActivity.class);
        ((EditText) c.findViewById(R.id.cc_et)).setText("背景不对");
        TestSupport.tap(c.findViewById(R.id.cc_sbt));
        TestSupport.waitForToast("描述内容不够详细");
    }

    @Test
    public void guideListsPictures() {
        GlookActivity g = fromProfile(1, GlookActivity.class);
        TestSupport.waitUntil(() -> g.adapter.getCount() == 3);
        assertEquals(android.view.View.GONE, g.maskLayout.getVisibility());
        assertEquals("pics/look_1.png", g.adapter.getItem(0));
    }

    @Test
    public void guideClosesWhenTheRequestFails() {
        // With the server stopped, the guide request fails, and the screen shows the failure toast
        // and closes rather than staying empty.
        StandInServer.stop();
        GlookActivity g = Robolectric.buildActivity(GlookActivity.class).setup().get();
        TestSupport.waitUntil(g::isFinishing);
        TestSupport.waitForToast("请求失败");
    }
}
