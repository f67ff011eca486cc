/*
 * Drives the spec screen and the ways a photo enters the app under Robolectric, against the server
 * that setUp starts: picker import, camera capture and the custom spec form. Most tests reach a
 * loaded SpecsActivity through openLoadedSpec, which opens MainActivity, waits for the home page's
 * first list and clicks its first row. Pictures are written as JPEG files by write and fed in
 * through importPicture or a camera result. size reads their dimensions back. Stopping
 * StandInServer partway through a test drives the failure branches.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hx.beautify.picture.activity.CustomActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.PicdrawActivity;
import com.hx.beautify.picture.activity.SpecsActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import app.util.BeautifyUtils;
import common.UpdateUtils;
import model.DrawSpec;
import server.StandInServer;
import ui.HomeFragment;
import ui.ItemFragment;

/** The spec screen, importing from the picker, taking a photo, the custom spec. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIntakeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UpdateUtils.lastClickTime = 0;
        TestSupport.login();
    }

    /** The home page's first list (一寸, ...) once shown. */
    private static ListView firstList(MainActivity main) {
        // Waits in three steps: the home pager's adapter filled, a second of main-looper time,
        // then rows in the first fragment's list.
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        TestSupport.waitUntil(() -> home.adapter.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ItemFragment first = home.adapter.fragments.get(0);
        TestSupport.waitUntil(() -> first.listView.getChildCount() > 0);
        return first.listView;
    }

    private static SpecsActivity openSpec(MainActivity main, ListView list) {
        BeautifyUtils.lastClickTime = 0;
        // Zeroing the click time first lets this row click count even straight after earlier taps.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return TestSupport.follow(main, SpecsActivity.class);
    }

    private static SpecsActivity openLoadedSpec() {
        MainActivity main = TestSupport.openMain();
        SpecsActivity specs = openSpec(main, firstList(main));
        // currentSpec is set once the spec request has answered.
        TestSupport.waitUntil(() -> specs.currentSpec != null);
        return specs;
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static File write(File file, int w, int h) throws IOException {
        // The Pictures folder may not exist yet on a fresh device.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size saved as JPEG at quality 90; only its dimensions
            // matter here.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Imports the named picture through the picker; returns the picked copy. */
    private static String importPicture(SpecsActivity specs, String name) {
        UpdateUtils.lastClickTime = 0;
        TestSupport.tap(specs.findViewById(R.id.sp_import_tv));
        IntentForResult open = shadowOf(specs).getNextStartedActivityForResult();
        // 188 is the import's request code; receiveResult below hands back the same intent.
        assertEquals(188, open.requestCode);
        // Granted before the picker is built, so it can list the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open.intent).setup().get();
        TestSupport.pick(picker, name);
        Intent result = shadowOf(picker).getResultIntent();
        // Gives specs the picker's result code and intent, as if the picker had returned.
        shadowOf(specs).receiveResult(open.intent, shadowOf(picker).getResultCode(), result);
        // Pops one started intent, so the later peek reaches the screen the upload opens.
        shadowOf(specs).getNextStartedActivity();
        // The picked path is the file itself, not the scaled copy that is uploaded.
        return result.getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT).get(0);
    }

    private static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read: outWidth and outHeight are filled without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    private static int dot(LinearLayout dots, int i) {
        // Reports the drawable resource the dot's background came from, which tells checked from
        // unchecked.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void specLoadFillsTheScreenAndPagesItsPictures() {
        SpecsActivity specs = openLoadedSpec();
        assertTrue(TestSupport.texts(specs.getWindow().getDecorView()).containsAll(Arrays.asList("一寸", "25 x 35mm",
                "295 x 413px", "300 DPI", "0kb - 0kb", "常用一寸照，适用于简历、毕业证等")));
        assertEquals(View.GONE, specs.maskLayout.getVisibility());
        LinearLayout colors = specs.findViewById(R.id.sp_colors_ll);
        // Three colour swatches; the third is d9001b with full alpha.
        assertEquals(3, colors.getChildCount());
        assertEquals(0xffd9001b, ((ColorDrawable) colors.getChildAt(2).getBackground()).getColor());
        LinearLayout dots = specs.findViewById(R.id.sp_pager_number_ll);
        // Two pictures give two dots, the first checked.
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.point_checked_circle, dot(dots, 0));
        // The pager turns every 4 seconds and wraps: item 1 at 4 s, back to item 0 at 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, specs.viewPager.getCurrentItem());
        assertEquals(R.drawable.point_circle, dot(dots, 0));
        assertEquals(R.drawable.point_checked_circle, dot(dots, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, specs.viewPager.getCurrentItem());

        // Spec 24 has no pictures: nothing pages, and nothing fails when the time comes.
        SpecsActivity bare = Robolectric.buildActivity(SpecsActivity.class, new Intent().putExtra("id", 24)).setup().get();
        TestSupport.waitUntil(() -> bare.currentSpec != null);
        // Eight seconds spans two turns with nothing to page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(0, ((LinearLayout) bare.findViewById(R.id.sp_pager_number_ll)).getChildCount());
    }

    @Test
    public void failedSpecLoadToastsAndCloses() {
        MainActivity main = TestSupport.openMain();
        ListView list = firstList(main);
        // Stopped after the list has loaded, so only the spec request fails.
        StandInServer.stop();
        SpecsActivity specs = openSpec(main, list);
        TestSupport.waitForToast("请求失败，请重试");
        assertTrue(specs.isFinishing());
    }

    @Test
    public void importReachesPicdrawWithTheServersReply() throws Exception {
        SpecsActivity specs = openLoadedSpec();
        // 2400 x 1600 is scaled in the cache copy to 1800 x 1200, three quarters per side.
        write(new File(pictures(), "me.jpg"), 2400, 1600);
        String picked = importPicture(specs, "me.jpg");
        // The upload's answer starts the next screen; wait for its intent.
        TestSupport.waitUntil(() -> shadowOf(specs).peekNextStartedActivity() != null);
        // The user's photo stays as it was; a copy in the cache is scaled down and uploaded.
        assertArrayEquals(new int[]{2400, 1600}, size(picked));
        assertArrayEquals(new int[]{1800, 1200}, size(new File(specs.getCacheDir(), "IMG_pick.jpg").getPath()));
        assertEquals(View.GONE, specs.doingMaskLayout.getVisibility());
        Intent next = shadowOf(specs).peekNextStartedActivity();
        HashMap<?, ?> upinfo = (HashMap<?, ?>) next.getSerializableExtra("upinfo");
        // upinfo is the server's reply; its img field is the temp path built from its name.
        assertEquals("temp/" + upinfo.get("name") + ".png", upinfo.get("img"));
        assertEquals("一寸", ((DrawSpec) next.getSerializableExtra("spec")).name);
        // specs finishes itself after starting PicdrawActivity.
        assertTrue(specs.isFinishing());
        TestSupport.follow(specs, PicdrawActivity.class);
    }

    @Test
    public void refusedOrFailedUploadKeepsTheScreen() throws Exception {
        SpecsActivity specs = openLoadedSpec();
        pictures().mkdirs();
        // Text bytes under a .jpg name are refused before any upload, with a toast and a prompt
        // dialog.
        Files.write(new File(pictures(), "note.jpg").toPath(), "not a picture".getBytes());
        importPicture(specs, "note.jpg");
        TestSupport.waitForToast("请上传 JPG 或 PNG 照片");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(prompt.getWindow().getDecorView()).contains("请上传本人含有人脸的照片，勿风景照、他人照！且照片分辨率不能超出限制"));
        prompt.dismiss();

        // A real small picture, but the server is down, so the upload fails. The mask is hidden
        // again and the screen stays open.
        write(new File(pictures(), "me.jpg"), 300, 400);
        StandInServer.stop();
        importPicture(specs, "me.jpg");
        TestSupport.waitForToast("照片处理失败");
        assertEquals(View.GONE, specs.doingMaskLayout.getVisibility());
        assertFalse(specs.isFinishing());
    }

    @Test
    public void compressImageReencodesHeavyPictures() throws Exception {
        // (scaling a large picture: importReachesPicdrawWithTheServersReply)
        // 2000 x 1500 of noise as PNG is about 12 MB: not scaled, re-encoded to at most 3.5 MB
        Bitmap noise = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[2000 * 1500];
        // A fixed seed gives the same pixels, and so the same file size, on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Random opaque colours leave PNG little to compress.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        noise.setPixels(pixels, 0, 2000, 0, 0, 2000, 1500);
        File heavy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "heavy.jpg");
        try (FileOutputStream out = new FileOutputStream(heavy)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Precondition: the file starts above the 3.5 MB limit.
        assertTrue(heavy.length() > 3.5 * 1024 * 1024);
        // compressImage rewrites the file in place. The activity is built without setup because
        // only this method is called.
        Robolectric.buildActivity(SpecsActivity.class).get().compressImage(heavy.getPath());
        assertTrue(heavy.length() <= 3.5 * 1024 * 1024);
        // The dimensions are kept, so the size came down through encoding alone.
        assertArrayEquals(new int[]{2000, 1500}, size(heavy.getPath()));
    }

    @Test
    public void cameraPermissionBranches() {
        SpecsActivity specs = openLoadedSpec();
        View take = specs.findViewById(R.id.sp_photo_tv);
        String[] camera = {Manifest.permission.CAMERA};
        TestSupport.tap(take);
        // Without a grant or a rationale, the first tap asks directly with request code 100.
        assertEquals(100, shadowOf(specs).getLastRequestedPermission().requestCode);

        // the system says to explain: the dialog, and 同意 asks again
        shadowOf(specs.getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], true);
        TestSupport.tap(take);
        Object asked = shadowOf(specs).getLastRequestedPermission();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(explain.getWindow().getDecorView()).contains("拍照需要获取您的相机权限"));
        TestSupport.tap(explain.findViewById(R.id.dialog_ok_tv));
        // A different request object means 同意 asked for the permission again.
        assertTrue(asked != shadowOf(specs).getLastRequestedPermission());

        // denied for good: remembered, and the next tap offers the app's settings page
        shadowOf(specs.getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], false);
        // -1 is PERMISSION_DENIED. With no rationale to show, this stores ALLOWED as true in
        // camera_pref.
        specs.onRequestPermissionsResult(100, camera, new int[]{-1});
        assertTrue(specs.getSharedPreferences("camera_pref", 0).getBoolean("ALLOWED", false));
        // Drains started intents, so the next one read is the settings page.
        while (shadowOf(specs).getNextStartedActivity() != null) {
        }
        TestSupport.tap(take);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("去开启"));
        TestSupport.tap(settings.findViewById(R.id.dialog_ok_tv));
        Intent page = shadowOf(specs).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals(Uri.parse("package:com.hx.beautify.picture"), page.getData());

        // granted, but no camera app on the device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // 0 is PERMISSION_GRANTED. No activity answers the capture intent, so the app toasts 无法拍照.
        specs.onRequestPermissionsResult(100, camera, new int[]{0});
        TestSupport.waitForToast("无法拍照");
    }

    @Test
    public void capturedPhotoIsUploadedUnderTheMask() throws Exception {
        SpecsActivity specs = openLoadedSpec();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent be started.
        shadowOf(specs.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        TestSupport.tap(specs.findViewById(R.id.sp_photo_tv));
        IntentForResult capture = shadowOf(specs).getNextStartedActivityForResult();
        // EXTRA_OUTPUT points through the app's provider authority at IMG_take.jpg.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.hx.beautify.picture.provider", output.getAuthority());
        assertEquals("IMG_take.jpg", output.getLastPathSegment());

        // the camera app writes its picture, then returns
        write(specs.createImageFile(), 300, 400);
        shadowOf(specs).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(specs).getNextStartedActivity();
        // the mask shows before the upload's answer opens the next screen
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time until the mask shows. No next screen may start
        // before then, and 10 s of wall time bounds the loop.
        while (specs.doingMaskLayout.getVisibility() != View.VISIBLE) {
            assertNull(shadowOf(specs).peekNextStartedActivity());
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
        }
        TestSupport.waitUntil(() -> shadowOf(specs).peekNextStartedActivity() != null);
        // The mask is hidden again once the answer has started the next screen.
        assertEquals(View.GONE, specs.doingMaskLayout.getVisibility());
        TestSupport.follow(specs, PicdrawActivity.class);
    }

    @Test
    public void customSpecChecksItsFieldsAndHandsMillimetresAsPixels() {
        MainActivity main = TestSupport.openMain();
        TestSupport.tap(main.findViewById(R.id.speak_btn_group));
        ListView tools = main.findViewById(R.id.tool_list);
        BeautifyUtils.lastClickTime = 0;
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        CustomActivity custom = TestSupport.follow(main, CustomActivity.class);
        EditText width = custom.findViewById(R.id.cst_width_tv), height = custom.findViewById(R.id.cst_height_tv);
        // All fields are empty, so submit is off.
        assertFalse(custom.submitView.isEnabled());
        width.setText("50");
        // Width 50 is under the 100-1000 px range: the tip shows and submit stays off.
        height.setText("500");
        assertEquals("照片宽、高范围：100-1000PX", custom.csTipView.getText().toString());
        assertFalse(custom.submitView.isEnabled());
        width.setText("400");
        assertEquals("", custom.csTipView.getText().toString());
        assertTrue(custom.submitView.isEnabled());
        assertEquals(custom.getResources().getColor(R.color.appColor),
                ((GradientDrawable) custom.submitView.getBackground()).getColor().getDefaultColor());

        EditText max = custom.findViewById(R.id.cst_max_tv), dpi = custom.findViewById(R.id.cst_dpi_tv);
        ((EditText) custom.findViewById(R.id.cst_min_tv)).setText("100");
        max.setText("50");
        assertEquals("文件大小范围：10-1500KB，且最大值>最小值，可不填！", custom.sizeTipView.getText().toString());
        assertFalse(custom.submitView.isEnabled());
        max.setText("200");
        // 700 is above 600 DPI.
        dpi.setText("700");
        assertEquals("分辨率范围：72-600DPI，可不填！", custom.dpiTipView.getText().toString());
        assertFalse(custom.submitView.isEnabled());
        dpi.setText("350");
        assertTrue(custom.submitView.isEnabled());

        // After switching to MM, the typed values no longer pass. Width 90 still fails, and 25
        // passes.
        TestSupport.tap(custom.findViewById(R.id.cst_change_imv));
        assertEquals("MM", custom.unitView.getText().toString());
        assertFalse(custom.submitView.isEnabled());
        width.setText("90");
        height.setText("35");
        assertFalse(custom.submitView.isEnabled());
        width.setText("25");
        assertTrue(custom.submitView.isEnabled());

        TestSupport.tap(custom.submitView);
        // At 350 DPI, 25 mm is 25 / 25.4 x 350 = 344.5 px and 35 mm is 482.3 px, shown as 344 and
        // 482.
        assertEquals(3, shadowOf(custom).peekNextStartedActivity().getIntExtra("id", 0));
        SpecsActivity specs = TestSupport.follow(custom, SpecsActivity.class);
        TestSupport.waitUntil(() -> specs.currentSpec != null);
        // 25 x 35 mm at 350 DPI
        assertTrue(TestSupport.texts(specs.getWindow().getDecorView()).containsAll(Arrays.asList("自定义规格",
                "344 x 482px", "100kb - 200kb")));
    }
}
