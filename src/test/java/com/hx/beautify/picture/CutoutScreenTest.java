/*
 * Exercises the cut-out colour screen end to end against the server that TestSupport.startServer
 * starts, with a logged-in user. Each test reaches CgcolorActivity the way a user would, through
 * the main screen's tools tab, and waits for the colour swatches to load. upload writes a file
 * into the public pictures folder, picks it in the picture selector and hands the selector's
 * result back to the screen. openSheet builds on upload to show the payment sheet, whose totals,
 * payment way and purchase are then checked. The static click timers in UpdateUtils and
 * BeautifyUtils are reset before taps, so the fast-click guard does not drop them.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.CgcolorActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.OrderinfoActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.util.BeautifyUtils;
import common.UpdateUtils;

/** The cut-out tool (colours, upload, swatches) and its payment sheet. */
@RunWith(RobolectricTestRunner.class)
public class CutoutScreenTest {
    /**
     * Swatch colours in on-screen order as hex text. Index 0 is the colour picked at the start,
     * and index 2 is the one the tests switch to.
     */
    private static final String[] COLORS = {"ffffff", "438edb", "d9001b", "dcdcdc", "8ec5fc", "1f3a93"};

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // lastClickTime is static, so this reset keeps a tap early in the next test from being
        // measured against this test's last click.
        UpdateUtils.lastClickTime = 0;
    }

    /** Main screen -> tools tab -> "抠图换底色", waiting for the colours. */
    private CgcolorActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // speak_btn_group is the bottom tab that shows the tools list.
        TestSupport.tap(main.findViewById(R.id.speak_btn_group));
        ListView tools = main.findViewById(R.id.tool_list);
        // The item click below is timed by BeautifyUtils' click timer, not by UpdateUtils', so
        // that timer is reset here as well.
        BeautifyUtils.lastClickTime = 0;
        // Row 1 of the tools list is "抠图换底色"; row 0 would open the custom photo tool instead.
        tools.performItemClick(null, 1, 1);
        CgcolorActivity cg = TestSupport.follow(main, CgcolorActivity.class);
        // The swatches arrive from a server call, so the screen is handed back only once at least
        // one swatch is laid out.
        TestSupport.waitUntil(() -> cg.imageListLayout.getChildCount() > 0);
        return cg;
    }

    /** Taps the add area, picks the given file in the picker stand-in and hands its result back. */
    private void upload(CgcolorActivity cg, byte[] content, String name) throws Exception {
        // The file must already be in the pictures folder when the selector opens, and pick finds
        // it there by this name.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), content);
        // The permission is granted before the tap that opens the selector.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateUtils.lastClickTime = 0;
        TestSupport.tap(cg.addLayout);
        // The mask covers the screen from this tap until the result has been handled; the wait at
        // the end of this method depends on it going GONE.
        assertEquals(View.VISIBLE, cg.findViewById(R.id.cg_mask_rel).getVisibility());
        PictureSelectorActivity picker = TestSupport.follow(cg, PictureSelectorActivity.class);
        TestSupport.pick(picker, name);
        // The selector's result is delivered to the screen by hand, with the request intent and
        // the code and data the selector finished with.
        shadowOf(cg).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The mask turning GONE marks the upload as handled, whether it was accepted or rejected;
        // the rejected-photo test also waits here.
        TestSupport.waitUntil(() -> cg.maskLayout.getVisibility() == View.GONE);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 60 x 80 black RGB image, encoded with desktop ImageIO, gives real PNG bytes for the
        // upload.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static int swatchColor(View swatch) {
        // A swatch's first child is its colour dot, and the dot's GradientDrawable fill holds the
        // colour.
        View dot = ((ViewGroup) swatch).getChildAt(0);
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }

    private static int background(View v) {
        // This works only for views whose background is a plain ColorDrawable, as the image and
        // the top layout get after a colour is applied.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void coloursLoadIntoSwatchesAndTheOrder() {
        CgcolorActivity cg = open();
        // There is one swatch per colour, in list order. Each is compared after parseHexColor
        // turns the hex text into an opaque int.
        assertEquals(COLORS.length, cg.imageListLayout.getChildCount());
        for (int i = 0; i < COLORS.length; i++) {
            assertEquals(BeautifyUtils.parseHexColor(COLORS[i]), swatchColor(cg.imageListLayout.getChildAt(i)));
        }
        // colorLayout is the selected swatch, and the first swatch starts out selected.
        assertSame(cg.imageListLayout.getChildAt(0), cg.colorLayout);
        assertEquals("抠图换底色", cg.order.title);
        assertEquals(5.0, cg.order.price, 0);
        // price is the single photo and allColorsPrice is the extra charged for every colour; the
        // sheet adds them as 5 + 3.
        assertEquals(3.0, cg.order.allColorsPrice, 0);
        // Before an upload a swatch tap changes nothing, and the submit stays off.
        TestSupport.tap(cg.imageListLayout.getChildAt(2));
        assertSame(cg.imageListLayout.getChildAt(0), cg.colorLayout);
        assertFalse(cg.submitButton.isEnabled());
    }

    @Test
    public void uploadShowsTheCutOutAndSwatchesRecolourIt() throws Exception {
        CgcolorActivity cg = open();
        upload(cg, png(), "face.png");
        // The cut-out bitmap arrives asynchronously, after the mask has gone.
        TestSupport.waitUntil(() -> cg.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, cg.addLayout.getVisibility());
        assertTrue(cg.submitButton.isEnabled());
        // Once enabled, the submit button is filled with the app colour.
        assertEquals(cg.getResources().getColor(R.color.appColor),
                ((GradientDrawable) cg.submitButton.getBackground()).getColor().getDefaultColor());
        assertEquals(View.VISIBLE, cg.tipText.getVisibility());
        assertEquals("重选", cg.settingView.getText().toString());
        assertEquals(BeautifyUtils.parseHexColor(COLORS[0]), background(cg.imageView));
        // With no swatch tapped, the order already carries the first colour's hex text.
        assertEquals(COLORS[0], cg.order.color);

        View red = cg.imageListLayout.getChildAt(2);
        TestSupport.tap(red);
        // A tap moves the selection to the tapped swatch and paints both the image and the top
        // layout with its colour.
        assertSame(red, cg.colorLayout);
        assertTrue(red.getBackground() instanceof GradientDrawable);
        assertEquals(BeautifyUtils.parseHexColor(COLORS[2]), background(cg.imageView));
        assertEquals(BeautifyUtils.parseHexColor(COLORS[2]), background(cg.topImageLayout));
        assertEquals(COLORS[2], cg.order.color);

        TestSupport.tap(cg.backView);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The back arrow asks for confirmation before leaving, because the processed photo would
        // be lost; ok then closes the screen.
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("确定要退出吗？\n退出后将丢失已处理的照片！"));
        TestSupport.tap(ask.findViewById(R.id.dialog_ok_tv));
        assertTrue(cg.isFinishing());
    }

    @Test
    public void rejectedPhotoShowsThePromptDialog() throws Exception {
        CgcolorActivity cg = open();
        // Plain text bytes under a .jpg name: the selector accepts the name, but the content is
        // not an image.
        upload(cg, "not a photo".getBytes(), "note.jpg");
        TestSupport.waitForToast("请上传 JPG 或 PNG 照片");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Index 1 is the text that follows the dialog title, which holds the face-photo prompt.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).get(1).startsWith("请上传本人含有人脸的照片"));
        // A rejected upload leaves submit disabled.
        assertFalse(cg.submitButton.isEnabled());
        TestSupport.tap(dialog.findViewById(R.id.dialog_alert_ok_tv));
        assertFalse(dialog.isShowing());
    }

    private Dialog openSheet(CgcolorActivity cg) throws Exception {
        upload(cg, png(), "face.png");
        // Submit opens the payment sheet as the newest dialog.
        TestSupport.tap(cg.submitButton);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void sheetTotalWithAndWithoutAllColours() throws Exception {
        CgcolorActivity cg = open();
        Dialog sheet = openSheet(cg);
        TextView total = sheet.findViewById(R.id.pop_total_price_tv);
        assertEquals("抠图换底色", ((TextView) sheet.findViewById(R.id.pop_title_name_tv)).getText().toString());
        assertEquals("¥5.0", ((TextView) sheet.findViewById(R.id.pop_price_tv)).getText().toString());
        assertEquals("¥3.0", ((TextView) sheet.findViewById(R.id.pop_all_colors_price_tv)).getText().toString());
        // The total starts at the single price. Checking all colours adds 3.0 to reach 8.0, and
        // unchecking takes it back to 5.0.
        assertEquals("应付金额：¥5.0", total.getText().toString());
        CheckBox all = sheet.findViewById(R.id.pop_colors_ckb);
        TestSupport.tap(all);
        assertEquals("应付金额：¥8.0", total.getText().toString());
        TestSupport.tap(all);
        assertEquals("应付金额：¥5.0", total.getText().toString());
        // WeChat is the payment way selected by default.
        assertTrue(((CheckBox) sheet.findViewById(R.id.pop_wx_ckb)).isChecked());
        // The all-colours row: box, price, then one dot per colour.
        assertEquals(2 + COLORS.length, ((ViewGroup) sheet.findViewById(R.id.pop_add_colors_ll)).getChildCount());
        TestSupport.tap(sheet.findViewById(R.id.pop_close));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void purchaseCreatesTheOrderAndOpensIt() throws Exception {
        CgcolorActivity cg = open();
        Dialog sheet = openSheet(cg);
        TestSupport.tap(sheet.findViewById(R.id.pop_colors_ckb));
        // A second tap on the same row keeps that way.
        TestSupport.tap(sheet.findViewById(R.id.pop_alipay_ll));
        TestSupport.tap(sheet.findViewById(R.id.pop_alipay_ll));
        assertTrue(((CheckBox) sheet.findViewById(R.id.pop_alipy_ckb)).isChecked());
        assertFalse(((CheckBox) sheet.findViewById(R.id.pop_wx_ckb)).isChecked());
        // Buying starts OrderinfoActivity with the payment way, a toPay flag and the new order
        // number as extras.
        TestSupport.tap(sheet.findViewById(R.id.pop_buy_tv));
        TestSupport.waitUntil(() -> shadowOf(cg).peekNextStartedActivity() != null);
        Intent next = shadowOf(cg).peekNextStartedActivity();
        // With Alipay chosen, way is 1; the next test gets 2 with WeChat.
        assertEquals(1, next.getIntExtra("way", 0));
        assertTrue(next.getBooleanExtra("toPay", false));
        OrderinfoActivity info = TestSupport.follow(cg, OrderinfoActivity.class);
        // The order is filled in only after the info screen has fetched it.
        TestSupport.waitUntil(() -> info.order != null);
        // The order as the server stored it: the chosen colour with all colours, 5 + 3.
        assertEquals(next.getStringExtra("no"), info.order.orderNo);
        // The all-colours choice is stored as the colour's hex text with "-all" appended.
        assertEquals(COLORS[0] + "-all", info.order.color);
        assertEquals(8.0, info.order.price, 0);
        // The cut-out screen closes once it has handed over to the order screen.
        assertTrue(cg.isFinishing());
    }

    @Test
    public void aNewSheetStartsAgainOnWeChatWithoutAllColours() throws Exception {
        // The sheet's state is static; a new screen rebuilds the sheet with WeChat and no extra colours shown.
        Dialog first = openSheet(open());
        // The first sheet switches to Alipay and all colours, then closes without buying.
        TestSupport.tap(first.findViewById(R.id.pop_alipay_ll));
        TestSupport.tap(first.findViewById(R.id.pop_colors_ckb));
        TestSupport.tap(first.findViewById(R.id.pop_close));
        CgcolorActivity cg = open();
        Dialog sheet = openSheet(cg);
        // WeChat is selected again, even though Alipay was chosen on the previous sheet.
        assertTrue(((CheckBox) sheet.findViewById(R.id.pop_wx_ckb)).isChecked());
        TestSupport.tap(sheet.findViewById(R.id.pop_buy_tv));
        TestSupport.waitUntil(() -> shadowOf(cg).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(cg).peekNextStartedActivity().getIntExtra("way", 0));
        OrderinfoActivity info = TestSupport.follow(cg, OrderinfoActivity.class);
        TestSupport.waitUntil(() -> info.order != null);
        // There is no "-all" suffix and the single price applies, so the all-colours choice did
        // not carry over.
        assertEquals(COLORS[0], info.order.color);
        assertEquals(5.0, info.order.price, 0);
    }
}
