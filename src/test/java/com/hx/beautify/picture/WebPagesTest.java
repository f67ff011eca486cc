/*
 * Checks every way the app reaches WebActivity: the terms list under the profile menu, the two
 * links in the splash dialog's text, the agreement links on the login screen, and how a loaded
 * page treats payment links. Each case takes the intent the opening screen started, builds
 * WebActivity from it with TestSupport.follow and checks it in page(). Each test starts with a
 * server address set in the beautify.server property and a cleared double-tap guard.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SplashActivity;
import com.hx.beautify.picture.activity.TiaokActivity;
import com.hx.beautify.picture.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.BeautifyUtils;

/** The in-app web pages (WebActivity) and the terms list that opens them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Follows the page the given screen opened; checks its title bar, the loaded URL and the loading view. */
    private static WebActivity page(Activity from, String title, String url) {
        // Takes, and so removes, the last intent the screen started, and fails unless it names
        // WebActivity.
        WebActivity w = TestSupport.follow(from, WebActivity.class);
        assertEquals(title, ((TextView) w.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, w.loadingView.getVisibility());
        // Nothing finishes loading on its own under Robolectric, so the page-finished callback is
        // fired by hand to check that it hides the loading view.
        shadowOf(w.webView).getWebViewClient().onPageFinished(w.webView, url);
        assertEquals(View.INVISIBLE, w.loadingView.getVisibility());
        return w;
    }

    @Test
    public void termsRowOpensWebActivityWithItsTitleAndUrl() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.myself_btn_group));
        ListView menu = main.findViewById(R.id.mm_listview);
        // The menu adapter is not there right after the tap, so waitUntil keeps running the main
        // looper until it is.
        TestSupport.waitUntil(() -> menu.getAdapter() != null);
        // performItemClick does not go through TestSupport.tap, so the app's double-tap guard is
        // reset by hand.
        BeautifyUtils.lastClickTime = 0;
        // Position 3 of the profile menu is the row that opens the terms screen.
        menu.performItemClick(null, 3, 0);
        TiaokActivity terms = TestSupport.follow(main, TiaokActivity.class);
        ListView rows = terms.findViewById(R.id.tok_list_view);
        // Each row shows its title followed by a '›' mark, so two rows give four texts in layout
        // order.
        assertEquals(List.of("用户协议", "›", "隐私政策", "›"), TestSupport.texts(rows));
        BeautifyUtils.lastClickTime = 0;
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // peek leaves the intent queued, so page() can still take it through follow.
        Intent next = shadowOf(terms).peekNextStartedActivity();
        assertEquals("隐私政策", next.getStringExtra("title"));
        assertEquals("https://www.idphoto.example/u/ys", next.getStringExtra("url"));
        page(terms, "隐私政策", "https://www.idphoto.example/u/ys");
    }

    @Test
    public void policyAndLoginLinksShowTheirPages() {
        // No agree pref is stored in this test, and the splash leaves a dialog whose message text
        // holds the two links.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt);
        Spanned text = (Spanned) message.getText();
        // The asserts on each span's text range pin which link is which before it is clicked.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        page(splash, "用户协议", "https://www.idphoto.example/u/xy");
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(message);
        page(splash, "隐私政策", "https://www.idphoto.example/u/ys");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.lg_xieyi_tv));
        // The login screen's links use a different host from the splash dialog's, and the test
        // expects each as it stands.
        page(login, "用户协议", "https://www.photoapp.example/u/xy");
        TestSupport.tap(login.findViewById(R.id.lg_yinsi_tv));
        page(login, "隐私政策", "https://www.photoapp.example/u/ys");
    }

    @Test
    public void payLinksGoToOtherAppsAndOtherLinksStayInThePage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.tap(login.findViewById(R.id.lg_xieyi_tv));
        WebActivity w = page(login, "用户协议", "https://www.photoapp.example/u/xy");
        WebViewClient client = shadowOf(w.webView).getWebViewClient();
        // For both payment schemes shouldOverrideUrlLoading returns true and the page starts an
        // ACTION_VIEW intent carrying the exact URL, while the web view keeps the page it had.
        for (String pay : new String[] {"weixin://wap/pay?prepayid=1", "alipays://platformapi/startApp?appId=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(w.webView, pay));
            Intent out = shadowOf(w).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(pay, out.getDataString());
        }
        assertEquals("https://www.photoapp.example/u/xy", shadowOf(w.webView).getLastLoadedUrl());
        // An ordinary https link also returns true, but the client loads it into the same web view
        // and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(w.webView, "https://www.photoapp.example/u/ys"));
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals("https://www.photoapp.example/u/ys", shadowOf(w.webView).getLastLoadedUrl());
    }
}
