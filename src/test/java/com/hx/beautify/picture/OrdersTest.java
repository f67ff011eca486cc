/*
 * Drives the order screens under Robolectric against the server that TestSupport.startServer
 * starts, with a logged-in MainActivity built fresh for each test. Each test first creates orders
 * directly through the app's API clients via order, then opens 我的订单 from the profile tab with
 * openOrders, so the first page already holds them. Assertions read both the screens and the
 * server's copy of an order through serverOrder. The first order call in a test uploads the photo
 * and fills photo and picName, which later calls reuse. The download test compares every saved
 * file with photo.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.OrderinfoActivity;
import com.hx.beautify.picture.activity.OrdersActivity;
import com.hx.beautify.picture.base.CustomListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;
import app.api.OrderClient;
import app.api.PtApi;
import app.util.BeautifyUtils;
import server.StandInServer;

/** The order list (我的订单), one order's details (订单详情), delete, download, mail and the pay sheet. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Every helper posts through this activity, and every screen is opened from it.
     */
    private MainActivity main;
    /**
     * Bytes of R.drawable.head as uploaded by the first order call; the download test expects each
     * saved file to hold exactly these bytes.
     */
    private byte[] photo;
    /**
     * Stays null until the first order call sets it from System.nanoTime, so it tells order
     * whether the upload has happened yet.
     */
    private String picName;

    /**
     * JUnit builds a new instance for each test, so photo and picName start empty each time and
     * each test uploads once.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listShowsFirstPageThenLoadsMoreOnPullUp() throws Exception {
        // Eleven orders are made, oldest first. The list is newest first and its first page holds
        // ten, so last is row 0 and first is left for page two.
        String first = order(0, "ffffff");
        for (int i = 0; i < 9; i++) {
            order(0, "ffffff");
        }
        String last = order(0, "ffffff");
        OrdersActivity orders = openOrders();
        ListView list = orders.listView;
        assertEquals(10, list.getAdapter().getCount());
        List<String> texts = TestSupport.texts(orders.getWindow().getDecorView());
        assertTrue(texts.contains("⚠ 订单只保留10天,请及时下载照片！过期后删除无法找回!"));
        assertEquals(Arrays.asList("一寸", "未支付", "金额：¥9.9", "订单编号：" + last, "✖ 删除", "去支付"),
                TestSupport.texts(list.getChildAt(0)));
        // Puts the list at its tenth, last loaded row before the upward drag.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(orders);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(first, orders.orders.get(10).orderNo);
        // After one load-more on top of the first page, page reads 2 and the eleventh entry is the
        // oldest order.
        assertEquals(2, orders.page);
    }

    @Test
    public void deleteRemovesTheRowAndTheServersOrder() throws Exception {
        String no = order(0, "ffffff");
        OrdersActivity orders = openOrders();
        TestSupport.tap(orders.listView.getChildAt(0).findViewById(R.id.ol_del_iftv));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("确定要删除订单吗？\n删除后无法找回哦！"));
        TestSupport.tap(ask.findViewById(R.id.dialog_ok_tv));
        // The row goes only when the server's answer arrives, so wait rather than assert at once.
        TestSupport.waitUntil(() -> orders.listView.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, orders.emptyView.getVisibility());
        assertEquals(orders.getResources().getColor(R.color.dark), orders.emptyView.getCurrentTextColor());
        assertEquals("暂无订单", orders.emptyView.getText().toString());
        // A refused request comes back through errorCallback as a Map rather than a JSONObject.
        assertEquals("订单不存在", ((Map<?, ?>) serverOrder(no)).get("msg"));

        // Two deletes confirmed before either answer comes remove those two orders (the list is
        // newest first); a delete that fails keeps its row.
        String kept = order(0, "ffffff");
        order(0, "ffffff");
        order(0, "ffffff");
        // After reloading, rows 0 and 1 are the two newest orders and row 2 is kept.
        refresh(orders);
        // Both confirmations go through before either answer is handled, so row 1 still names the
        // second newest order when it is clicked.
        confirmDelete(orders, 0);
        confirmDelete(orders, 1);
        TestSupport.waitUntil(() -> orders.listView.getAdapter().getCount() == 1);
        assertEquals(kept, orders.orders.get(0).orderNo);
        // With the server stopped, this delete fails: the toast appears and the single row stays.
        StandInServer.stop();
        confirmDelete(orders, 0);
        TestSupport.waitForToast("请求失败");
        assertEquals(1, orders.listView.getAdapter().getCount());
    }

    /** Taps a row's delete and confirms, without letting any answer in. */
    private static void confirmDelete(OrdersActivity orders, int row) {
        // lastClickTime is zeroed before each of the two clicks, which come within the same
        // instant.
        BeautifyUtils.lastClickTime = 0;
        orders.listView.getChildAt(row).findViewById(R.id.ol_del_iftv).performClick();
        BeautifyUtils.lastClickTime = 0;
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv).performClick();
    }

    @Test
    public void downloadOfAPaidOrderSavesItsFiles() throws Exception {
        // The -all colour keeps every background, so the paid order yields the uploaded picture
        // plus five coloured copies.
        String no = order(0, "438edb-all");
        // markPaid changes only the server's record. The list loaded afterwards sees a paid order,
        // so ol_save_tv downloads instead of opening the pay sheet used in
        // paySheetSendsTheTickedWay.
        assertTrue(StandInServer.markPaid(no));
        OrdersActivity orders = openOrders();
        TestSupport.tap(orders.listView.getChildAt(0).findViewById(R.id.ol_save_tv));
        // The first file is the upload under picName; each of the others is named order number,
        // underscore, colour.
        String[] names = {picName + ".png", no + "_ffffff.png", no + "_d9001b.png", no + "_dcdcdc.png",
                no + "_8ec5fc.png", no + "_1f3a93.png"};
        AlertDialog save = saveDialog(names);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String name : names) {
            // The file name is the failure message, so a mismatch points at the file that differs.
            assertArrayEquals(name, photo, Files.readAllBytes(new File(pictures, name).toPath()));
        }
        // The save dialog has closed itself once saving finished.
        assertFalse(save.isShowing());
        // Back on the list: the row says it was downloaded, and saving again asks first.
        refresh(orders);
        View row = orders.listView.getChildAt(0);
        assertEquals("已下载至手机", ((TextView) row.findViewById(R.id.ol_save_tv)).getText().toString());
        TestSupport.tap(row.findViewById(R.id.ol_save_tv));
        // OK on the confirm dialog leads to the same list of six files, which is saved again.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv));
        saveDialog(names);
    }

    @Test
    public void mailRecordsTheAddressOnTheServer() throws Exception {
        String no = order(0, "ffffff");
        StandInServer.markPaid(no);
        OrdersActivity orders = openOrders();
        TestSupport.tap(orders.listView.getChildAt(0).findViewById(R.id.ol_send_tv));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView()).setText("me@example");
        TestSupport.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitForToast("请输入正确的邮箱地址");
        // A fresh address dialog is opened for the second try.
        TestSupport.tap(orders.listView.getChildAt(0).findViewById(R.id.ol_send_tv));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView()).setText("me@example.com");
        TestSupport.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitForToast("照片已发送到 me@example.com");
        // The server stored the address and set is_send to 1.
        JSONObject o = (JSONObject) serverOrder(no);
        assertEquals("me@example.com", o.optString("mail"));
        assertEquals(1, o.optInt("is_send"));
        refresh(orders);
        View row = orders.listView.getChildAt(0);
        assertEquals("已发送邮箱", ((TextView) row.findViewById(R.id.ol_send_tv)).getText().toString());
        // Sending again asks first, then offers the address used last.
        TestSupport.tap(row.findViewById(R.id.ol_send_tv));
        // OK on the confirm dialog opens the address dialog already filled with the address used
        // last.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv));
        assertEquals("me@example.com", find(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void detailsOfAnOrderWithAnOutfitAndAllColours() throws Exception {
        // cloth 3 adds an outfit and -all keeps all colours, so order posts 9.9 + 5 + 3 = 17.9,
        // the 合计总价 shown below.
        String no = order(3, "438edb-all");
        OrdersActivity orders = openOrders();
        OrderinfoActivity info = openFirst(orders);
        // The details arrive from the server later; info.order stays null until then.
        TestSupport.waitUntil(() -> info.order != null);
        List<String> texts = TestSupport.texts(info.listView);
        // Text 9, the order time's value, changes from run to run, so the second check starts at
        // 10.
        assertEquals(Arrays.asList("商品名称", "一寸", "订单类型", "电子版", "订单状态", "未支付", "订单编号", no, "下单时间"),
                texts.subList(0, 9));
        assertEquals(Arrays.asList("规格尺寸", "295x413 px", "制作费用", "¥5.9", "保留所有底色", "¥1.99",
                "换装服务", "¥5.0", "合计总价", "¥17.9"), texts.subList(10, 20));
        // Exactly 20 texts means no row follows 合计总价.
        assertEquals(20, texts.size());
        // Row 2 is 订单状态; for this unpaid order its value is red.
        TextView state = info.listView.getChildAt(2).findViewById(R.id.oit_note_tv);
        assertEquals(info.getResources().getColor(R.color.red), state.getCurrentTextColor());
        assertEquals("确认支付", info.buyTv.getText().toString());
        // The order's colour 438edb becomes the head image's background with full alpha.
        assertEquals(0xff438edb, ((ColorDrawable) info.headImage.getBackground()).getColor());
        // Row 3 holds the order number; tapping its value copies it to the clipboard.
        TestSupport.tap(info.listView.getChildAt(3).findViewById(R.id.oit_note_tv));
        TestSupport.waitForToast("已复制");
        assertEquals(no, ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void anUnknownOrderNumberClosesTheScreen() throws Exception {
        String no = order(0, "ffffff");
        OrdersActivity orders = openOrders();
        // The order goes away on the server (deleted elsewhere) while the list still shows it.
        post(new ApiClient(main), null, "u/delord", "no", no);
        OrderinfoActivity info = openFirst(orders);
        // The details screen finishes itself when the server refuses the number, and the refusal's
        // message is toasted.
        TestSupport.waitUntil(info::isFinishing);
        TestSupport.waitForToast("订单不存在");
    }

    @Test
    public void paySheetSendsTheTickedWay() throws Exception {
        // 9.9 + 5 = 14.9. The order with an outfit is older, so it sits in row 1 below the plain
        // one in row 0.
        order(2, "ffffff");
        String no = order(0, "ffffff");
        OrdersActivity orders = openOrders();
        // On an unpaid order this button opens the pay sheet.
        TestSupport.tap(orders.listView.getChildAt(0).findViewById(R.id.ol_save_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        CheckBox wx = sheet.findViewById(R.id.pop_wx_ckb);
        CheckBox alipay = sheet.findViewById(R.id.pop_alipy_ckb);
        // The sheet starts with wx ticked; tapping the alipay row moves the tick, so only one of
        // the two stays ticked.
        assertTrue(wx.isChecked());
        TestSupport.tap(sheet.findViewById(R.id.pop_alipay_ll));
        assertTrue(alipay.isChecked());
        assertFalse(wx.isChecked());
        // The chosen way reaches the server before the payment ends in 支付已取消. The server records 1
        // for this choice, replacing the 2 that order sent.
        TestSupport.tap(sheet.findViewById(R.id.pop_buy_tv));
        TestSupport.waitForToast("支付已取消");
        assertEquals(1, ((JSONObject) serverOrder(no)).optInt("pway"));
        // The sheet of another order in the same list shows that order's price.
        TestSupport.tap(orders.listView.getChildAt(1).findViewById(R.id.ol_save_tv));
        TextView price = ShadowDialog.getLatestDialog().findViewById(R.id.pop_total_price_tv);
        assertEquals("应付金额：¥14.9", price.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The details screen's own sheet starts with WeChat ticked, and sends WeChat.
        OrderinfoActivity info = openFirst(orders);
        TestSupport.waitUntil(() -> info.order != null);
        TestSupport.tap(info.buyTv);
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) sheet.findViewById(R.id.pop_wx_ckb)).isChecked());
        TestSupport.tap(sheet.findViewById(R.id.pop_buy_tv));
        // wx is recorded as 2; poll, since the sheet's request finishes after the tap returns.
        TestSupport.waitUntil(() -> ((JSONObject) serverOrder(no)).optInt("pway") == 2);
    }

    /** Opens 我的订单 from the profile tab's menu and lets the first page arrive. */
    private OrdersActivity openOrders() {
        // The menu's adapter is set later, so wait for it before clicking row 0, which leads to
        // OrdersActivity.
        TestSupport.tap(main.findViewById(R.id.myself_btn_group));
        CustomListView menu = main.findViewById(R.id.mm_listview);
        TestSupport.waitUntil(() -> menu.getAdapter() != null);
        menu.performItemClick(null, 0, 0);
        OrdersActivity orders = TestSupport.follow(main, OrdersActivity.class);
        refreshed(orders);
        return orders;
    }

    /** Taps the first row, which opens its details. */
    private OrderinfoActivity openFirst(OrdersActivity orders) {
        // Zeroed so this click, made straight after earlier taps, still counts.
        BeautifyUtils.lastClickTime = 0;
        orders.listView.performItemClick(orders.listView.getChildAt(0), 0, 0);
        return TestSupport.follow(orders, OrderinfoActivity.class);
    }

    /** A refresh waits a second before asking (clearing the list); then waits for the answer. */
    private void refreshed(OrdersActivity orders) {
        // One second of main-looper time lets the delayed request go out. The list was cleared, so
        // a non-empty list means the answer came, and an account with no orders would make this
        // wait fail. The last 100 ms runs whatever the answer queued before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> orders.orders.size() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void refresh(OrdersActivity orders) {
        // Starts the refresh in code, the same path a pull-down would take.
        orders.ptrLayout.autoRefresh();
        refreshed(orders);
    }

    /** Drags the list up by 300 pixels and lets the load-more that follows finish. */
    private void pullUp(OrdersActivity orders) {
        View frame = orders.ptrLayout;
        long t = SystemClock.uptimeMillis();
        // Down at y 350, moves to 200 and 50, then up: a 300-pixel upward drag over 30 ms, each
        // event 10 ms apart.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
        // Taken before idling, so the wait below needs the list to grow rather than just be
        // non-empty.
        int size = orders.orders.size();
        // Lets the load-more request, started after the drag, go out before waiting for its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> orders.orders.size() > size);
    }

    /** Waits for the list of photos to save, checks its names, saves them and waits until done. */
    private AlertDialog saveDialog(String[] names) {
        // The list appears only after the names are known, so wait until the latest dialog is an
        // AlertDialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = TestSupport.texts(save.getWindow().getDecorView());
        // If a name is missing, the failure message shows every text the dialog holds.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(names)));
        // The count line must match the names, 共6张照片 here.
        assertTrue(texts.contains("共" + names.length + "张照片"));
        TestSupport.tap(save.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitForToast("已保存到相册");
        return save;
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, the view itself if
     * it is one, or null if there is none.
     */
    private static EditText find(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    /** The order as the server keeps it (pay/info), or the refusal's fields. */
    private Object serverOrder(String no) {
        // Returns a JSONObject when the order exists, or the errorCallback Map holding msg when
        // the server refuses.
        return post(new ApiClient(main), null, "pay/info", "no", no);
    }

    /** Orders the uploaded photo in spec 一寸 as SubmitActivity does (pt/first, then pay/idpay); returns its number. */
    private String order(int cloth, String color) throws Exception {
        // Runs only on the first call in a test; later calls reuse photo and picName.
        if (picName == null) {
            try (InputStream in = main.getResources().openRawResource(R.drawable.head)) {
                photo = in.readAllBytes();
            }
            // uploadFile takes a File, so the bytes go to the cache directory first.
            File file = new File(main.getCacheDir(), "me.png");
            Files.write(file.toPath(), photo);
            picName = "p" + System.nanoTime();
            // Uploaded with the 一寸 size of 295 x 413, which the details screen shows as 规格尺寸.
            post(new PtApi(main), file, "pt/first", "name", picName, "width", "295", "height", "413");
        }
        // Base 9.9, plus 5 for any outfit and 3 when all colours are kept. For example, cloth 2
        // with ffffff gives 14.9, and cloth 3 with 438edb-all gives 17.9.
        double price = 9.9 + (cloth > 0 ? 5 : 0) + (color.endsWith("-all") ? 3 : 0);
        // The reply's no field is the new order number. way 2 is what the pay sheet later
        // overwrites.
        return ((JSONObject) post(new OrderClient(main), null, "pay/idpay", "name", "一寸", "pic_name", picName,
                "down_name", "一寸", "color", color, "type", "0", "spec_id", "1", "cloth_price", "5", "cloth", "" + cloth,
                "price", "" + price, "remark", "", "way", "2")).optString("no");
    }

    /** Posts (or uploads) through the app's client with the stored uid; returns the reply's data or the refusal. */
    private Object post(ApiClient api, File upload, String path, String... pairs) {
        // Success and refusal write to the same reference, so whichever comes first ends the wait.
        // A callback given null would leave the wait running.
        AtomicReference<Object> reply = new AtomicReference<>();
        api.errorCallback = reply::set;
        api.apiPath = path;
        // The logged-in uid from the stored preference goes first, then the caller's pairs, read
        // as key then value. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        api.params.put("uid", BeautifyUtils.getStringPref(main, "uid"));
        for (int i = 0; i < pairs.length; i += 2) {
            api.params.put(pairs[i], pairs[i + 1]);
        }
        if (upload != null) {
            api.uploadFile(upload, reply::set);
        } else {
            api.postForm(reply::set);
        }
        TestSupport.waitUntil(() -> reply.get() != null);
        return reply.get();
    }
}
