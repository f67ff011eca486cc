/*
 * Drives the photo-editing and ordering screens end to end under Robolectric, against a
 * StandInServer started fresh for each test with a user already logged in. upload() opens the spec
 * screen, feeds it a picked photo and follows it to PicdrawActivity. swap(), save() and buy() then
 * move that editor through outfit changes, onto SubmitActivity and into order creation, each
 * waiting until the async work it starts has settled. SubmitActivity.wxApi and
 * PicdrawActivity.instance are static and shared across tests, so setUp installs a recording
 * WeChat handle and tearDown clears both fields.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.beautify.picture.activity.OrdersActivity;
import com.hx.beautify.picture.activity.PicdrawActivity;
import com.hx.beautify.picture.activity.SpecsActivity;
import com.hx.beautify.picture.activity.SubmitActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.api.OrderClient;
import model.OrderInfo;
import server.StandInServer;

/** Editing an uploaded photo (PicdrawActivity) and ordering it (SubmitActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoOrderTest {
    /**
     * Every request the recording WeChat handle receives lands here, in arrival order; the payment
     * tests count it to tell whether the WeChat route was taken.
     */
    private final List<PayReq> wxSent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server comes up first and the login follows, so every test begins with a signed-in
        // user; failedOutfitRollsBackToTheLastOne later stops and restarts this server mid-test.
        TestSupport.startServer();
        TestSupport.login();
        // The app's one WeChat handle, swapped for one that records what the pay step hands WeChat.
        SubmitActivity.wxApi = new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean isWXAppInstalled() {
                // Reporting WeChat as not installed leaves sendReq as the only thing the pay step
                // reaches here.
                return false;
            }

            public boolean sendReq(BaseReq req) {
                // The cast assumes the pay step sends only PayReq objects; any other request type
                // would throw here and fail the test.
                wxSent.add((PayReq) req);
                return false;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    @After
    public void tearDown() {
        // Both fields are static, so clearing them keeps one test's handle and editor from leaking
        // into the next.
        SubmitActivity.wxApi = null;
        PicdrawActivity.instance = null;
    }

    /** Opens the spec screen, hands it a picked photo as the picker would, and follows it to the editor. */
    private PicdrawActivity upload(int specId) throws Exception {
        SpecsActivity specs = Robolectric.buildActivity(SpecsActivity.class, new Intent().putExtra("id", specId)).setup().get();
        // The photo is handed over only after the spec has loaded, so the result handler has a
        // spec to work against.
        TestSupport.waitUntil(() -> specs.currentSpec != null);
        File photo = new File(specs.getCacheDir(), "me.jpg");
        // A 300 x 400 source photo; spec 1's output is 295 x 413 px, so the editor must produce a
        // size different from the input.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // 188 is the request code this screen takes picker results under, and the extra carries a
        // single path, just as the picker returns it.
        specs.onActivityResult(188, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT, picked));
        // peekNextStartedActivity leaves the intent queued, so follow() can still consume it.
        TestSupport.waitUntil(() -> shadowOf(specs).peekNextStartedActivity() != null);
        return TestSupport.follow(specs, PicdrawActivity.class);
    }

    private static void swap(PicdrawActivity p, int outfit) {
        // Outfit tags start at 1 while child indexes start at 0, hence outfit - 1. The mask hides
        // again once the swap ends, whether it succeeded or failed.
        TestSupport.tap(p.fuzScrollLl.getChildAt(outfit - 1));
        TestSupport.waitUntil(() -> p.doingMaskLayout.getVisibility() == View.GONE);
    }

    private static ActivityController<SubmitActivity> save(PicdrawActivity p) {
        TestSupport.tap(p.findViewById(R.id.setTv));
        // getNextStartedActivity removes the intent from the queue. That lets save() be called
        // again on the same editor and see only the screen that call started.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SubmitActivity.class, next).setup();
    }

    private static int color(View v) {
        // Works only while the background is a plain ColorDrawable; any other drawable makes the
        // cast throw.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static int drawableId(View v) {
        // Selected and unselected outfit circles differ only in the drawable resource they were
        // inflated from, so the tests compare that id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String total(Activity s) {
        return ((TextView) s.findViewById(R.id.sbt_total_price_tv)).getText().toString();
    }

    private static String buy(SubmitActivity s) {
        TestSupport.tap(s.findViewById(R.id.sbt_buy_tv));
        // Buying returns once an order number is pending; the tests then use it to look the order
        // up on the server.
        TestSupport.waitUntil(() -> s.pendingOrderNo != null);
        return s.pendingOrderNo;
    }

    @Test
    public void colourAndOutfitReachThePreview() throws Exception {
        PicdrawActivity p = upload(1);
        // Index 0 is skipped; the next six texts are the spec name, the save label, and the pixel
        // and millimetre sizes.
        assertEquals(List.of("一寸", "保存", "295px", "25mm", "413px", "35mm"), TestSupport.texts(p.getWindow().getDecorView()).subList(1, 7));
        // 295 x 413 on the 320 x 470 screen: 1.8x does not fit, so 1.5x (a side under 300), then 0.8x.
        assertEquals(353, p.previewContainer.getLayoutParams().width);
        assertEquals(495, p.previewContainer.getLayoutParams().height);
        // The first colour, white, starts selected: the preview is white and carries the tick.
        assertEquals(0xffffffff, color(p.previewContainer));
        TextView white = (TextView) p.bgColorsLl.getChildAt(0);
        TextView blue = (TextView) p.bgColorsLl.getChildAt(1);
        assertEquals("✓", white.getText().toString());
        TestSupport.tap(blue);
        // Choosing blue moves the tick off white, and the new colour reaches both the container
        // and the image view.
        assertEquals("", white.getText().toString());
        assertEquals("✓", blue.getText().toString());
        assertEquals(0xff438edb, color(p.previewContainer));
        assertEquals(0xff438edb, color(p.previewDraweeView));

        TestSupport.tap(p.findViewById(R.id.pic_fuz_ll));
        // Opening the outfit tab turns its label black and greys out the background tab.
        assertEquals(p.getResources().getColor(R.color.black), p.fuzIftv.getCurrentTextColor());
        assertEquals(p.getResources().getColor(R.color.gray), p.bgIftv.getCurrentTextColor());
        swap(p, 3);
        // Outfit 3 yields a preview named after the upload plus "_cloth_3", with an r query
        // appended.
        assertTrue(p.previewUrl, p.previewUrl.startsWith("temp/" + p.name + "_cloth_3.png?r="));
        // Only the chosen outfit's circle uses the "current" drawable.
        assertEquals(R.drawable.draw_tab_changefuz_circle_cur, drawableId(p.fuzScrollLl.findViewWithTag(3)));

        SubmitActivity s = save(p).get();
        LinearLayout pic = s.findViewById(R.id.sbt_pic_imv_ll);
        // The submit screen's first picture child shows the chosen background colour through a
        // GradientDrawable.
        assertEquals(0xff438edb, ((GradientDrawable) pic.getChildAt(0).getBackground()).getColor().getDefaultColor());
        // The order carries the outfit through downName and reuses the exact preview URL.
        assertEquals(p.name + "_cloth_3", s.buyInfo.downName);
        assertEquals(p.previewUrl, s.buyInfo.imageUrl);
    }

    @Test
    public void failedOutfitRollsBackToTheLastOne() throws Exception {
        PicdrawActivity p = upload(1);
        TestSupport.tap(p.findViewById(R.id.pic_fuz_ll));
        swap(p, 3);
        String shown = p.previewUrl;
        // With the server stopped, the swap to outfit 5 fails and shows the retry toast.
        StandInServer.stop();
        swap(p, 5);
        TestSupport.waitForToast("换装失败，请重试");
        // The selection, the preview URL and both circle drawables all stay on outfit 3.
        assertEquals(3, p.fuzSelectedId);
        assertEquals(shown, p.previewUrl);
        assertEquals(R.drawable.draw_tab_changefuz_circle_cur, drawableId(p.fuzScrollLl.findViewWithTag(3)));
        assertEquals(R.drawable.draw_tab_changefuz_circle, drawableId(p.fuzScrollLl.findViewWithTag(5)));
        // A refused swap (a fresh server no longer has the photo) rolls back the same way.
        TestSupport.startServer();
        // The restarted server answers but has no upload, so this swap is refused and leaves
        // outfit 3 in place.
        swap(p, 5);
        assertEquals(3, p.fuzSelectedId);
        assertEquals(shown, p.previewUrl);
    }

    @Test
    public void totalsFollowOutfitAndAllColours() throws Exception {
        PicdrawActivity p = upload(1);
        SubmitActivity plain = save(p).get();
        // Texts 2 to 5 cover the size line, the fee label, the base price and the all-colours row.
        assertEquals(List.of("295 x 413px | 25 x 35mm", "制作费用", "¥9.9", "保留所有底色"),
                TestSupport.texts(plain.findViewById(R.id.sbt_size_tv).getRootView()).subList(2, 6));
        assertEquals("应付金额：¥9.9", total(plain));
        CheckBox allColours = plain.findViewById(R.id.sbt_colors_ckb);
        TestSupport.tap(allColours);
        // Keeping all colours adds 3.0: 9.9 becomes 12.9, and unticking restores 9.9.
        assertEquals("应付金额：¥12.9", total(plain));
        TestSupport.tap(allColours);
        assertEquals("应付金额：¥9.9", total(plain));

        TestSupport.tap(p.findViewById(R.id.pic_fuz_ll));
        swap(p, 2);
        // The same editor is saved again after swapping to outfit 2, giving a second submit
        // screen.
        SubmitActivity dressed = save(p).get();
        assertEquals(View.VISIBLE, dressed.findViewById(R.id.sbt_change_cloth_ll).getVisibility());
        // The outfit adds 5.0 (9.9 to 14.9), and all colours then adds the same 3.0 (14.9 to
        // 17.9).
        assertEquals("应付金额：¥14.9", total(dressed));
        TestSupport.tap(dressed.findViewById(R.id.sbt_colors_ckb));
        assertEquals("应付金额：¥17.9", total(dressed));

        // Spec 9 has two colours: no all-colours row.
        SubmitActivity twoColours = save(upload(9)).get();
        assertEquals(View.GONE, twoColours.findViewById(R.id.sbt_all_colors_ll).getVisibility());
        assertEquals(View.GONE, twoColours.findViewById(R.id.sbt_change_cloth_ll).getVisibility());
    }

    @Test
    public void purchaseCreatesAnUnpaidOrderPaidTheCheckedWay() throws Exception {
        PicdrawActivity p = upload(1);
        // A screen left with Alipay chosen does not carry that choice into the next one.
        SubmitActivity left = save(p).get();
        // Alipay is chosen and the screen is closed with its back button.
        TestSupport.tap(left.findViewById(R.id.pop_alipay_ll));
        TestSupport.tap(left.findViewById(R.id.backTv));
        assertTrue(left.isFinishing());
        SubmitActivity s = save(p).get();
        CheckBox wx = s.findViewById(R.id.pop_wx_ckb);
        CheckBox alipay = s.findViewById(R.id.pop_alipy_ckb);
        // A new submit screen starts with WeChat checked.
        assertTrue(wx.isChecked());

        String no = buy(s);
        // Creating the order also finishes the editor.
        assertTrue(p.isFinishing());
        TestSupport.waitUntil(() -> wxSent.size() == 1);
        // The pay request's prepay id is "wx" followed by the order number.
        assertEquals("wx" + no, wxSent.get(0).prepayId);

        TestSupport.tap(s.findViewById(R.id.pop_alipay_ll));
        assertTrue(alipay.isChecked());
        assertFalse(wx.isChecked());
        // Paying the same pending order through Alipay ends in a cancel toast. The order number is
        // kept and no new WeChat request is sent.
        TestSupport.tap(s.findViewById(R.id.sbt_buy_tv));
        TestSupport.waitForToast("支付已取消");
        assertEquals(no, s.pendingOrderNo);
        assertEquals(1, wxSent.size());

        Object[] info = new Object[1];
        // The callback runs later on another path, so a one-slot array carries the result out of
        // the lambda.
        new OrderClient(s).fetchOrderInfo(no, r -> info[0] = r);
        TestSupport.waitUntil(() -> info[0] != null);
        // The order exists unpaid (status 0) at the plain price of 9.9.
        assertEquals(0, ((OrderInfo) info[0]).payStatus);
        assertEquals(9.9, ((OrderInfo) info[0]).price, 0);

        // A changed all-colours choice is bought as a new order at its own price.
        TestSupport.tap(s.findViewById(R.id.sbt_colors_ckb));
        String allColours = buy(s);
        // Ticking all colours changes the price, so buying again gives a different order number;
        // that order costs 12.9.
        assertNotEquals(no, allColours);
        Object[] again = new Object[1];
        new OrderClient(s).fetchOrderInfo(allColours, r -> again[0] = r);
        TestSupport.waitUntil(() -> again[0] != null);
        assertEquals(12.9, ((OrderInfo) again[0]).price, 0);
    }

    @Test
    public void paidOrderLeadsToOrders() throws Exception {
        ActivityController<SubmitActivity> c = save(upload(1));
        SubmitActivity s = c.get();
        // The server marks the order paid, and pausing then resuming the screen makes it pick up
        // the new state.
        assertTrue(StandInServer.markPaid(buy(s)));
        c.pause().resume();
        // A paid order hides the purchase footer and shows a success dialog.
        TestSupport.waitUntil(() -> s.findViewById(R.id.sbt_footer).getVisibility() == View.GONE);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("订单支付成功，快去下载吧！", ((TextView) done.findViewById(R.id.dialog_txt)).getText().toString());
        TestSupport.tap(done.findViewById(R.id.dialog_ok_tv));
        // Confirming the dialog opens the orders screen and finishes the submit screen.
        TestSupport.follow(s, OrdersActivity.class);
        assertTrue(s.isFinishing());
    }
}
