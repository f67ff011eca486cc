/*
 * Checks library pieces the app carries, and the BeautifyUtils helpers, in tests that each stand
 * alone. RecordingCanvas logs translate, scale, circle and clip calls plus save/restore pairs, so
 * drawables can be checked by what they draw. Item gives FactoryPools an object with a state
 * verifier. ShiftScaleType is a stateful scale type whose matrix follows a mutable field. The
 * tests cover pooling, a scheduled future and a UI-thread executor, queued recycling, scaled and
 * clipped drawables, the pulse indicator, load timing, the encrypted store in preferences and in a
 * file, and the numeric, click, toast, preference and dialog helpers.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import android.support.v4.util.Pools.Pool;

import com.bumptech.glide.load.engine.ResourceRecycler;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.facebook.common.executors.ScheduledFutureImpl;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.debug.DebugControllerOverlayDrawable;
import com.facebook.drawee.debug.listener.ImageLoadingTimeControllerListener;
import com.facebook.drawee.drawable.RoundedNinePatchDrawable;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wang.avi.indicators.BallPulseIndicator;
import app.util.BeautifyUtils;
import com.alipay.apmobilesecuritysdk.f.EncryptedStore;
import crypto.CryptoUtils;
import model.UserBean;

/** The pools, futures, resource recycler, drawables, indicator, load timing and secure store, and the BeautifyUtils helpers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** Records what a drawable does to the canvas. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Each call is logged as text with two decimals, so expected lists compare as strings.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds only saves and restores, so their pairing can be checked apart from the drawing
         * calls.
         */
        final List<String> layers = new ArrayList<>();
        /**
         * A copy of the last clip path, so later changes to the caller's Path cannot alter it.
         */
        Path clip;

        @Override
        public void translate(float dx, float dy) {
            calls.add(String.format("at %.2f,%.2f", dx, dy));
        }

        @Override
        public void scale(float sx, float sy) {
            // Records only the x factor.
            calls.add(String.format("scale %.2f", sx));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            calls.add(String.format("circle %.2f", radius));
        }

        @Override
        public boolean clipPath(Path path) {
            clip = new Path(path);
            return true;
        }

        @Override
        public int save() {
            layers.add("save");
            // Calls through, so the later restoreToCount has a real save to match.
            return super.save();
        }

        @Override
        public void restoreToCount(int saveCount) {
            layers.add("restore");
            super.restoreToCount(saveCount);
        }
    }

    private static class Item implements FactoryPools.Poolable {
        /**
         * The pool marks this verifier released when the item goes back in, and clears the mark
         * when the item is handed out again.
         */
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return state;
        }
    }

    @Test
    public void poolHandsOutFactoryObjectsAndKeepsUpToItsSize() {
        int[] made = {0};
        // A pool of size 1; the factory counts every object it makes.
        Pool<Item> pool = FactoryPools.simple(1, () -> {
            made[0]++;
            return new Item();
        });
        Item a = pool.acquire();
        // The pool is empty, so both acquires call the factory.
        Item b = pool.acquire();
        assertTrue(pool.release(a));
        assertTrue(a.state.isReleased);
        // The single slot is already taken by a, so b is refused.
        assertFalse(pool.release(b));
        // Reuse hands back a without calling the factory, so made stays at 2.
        assertSame(a, pool.acquire());
        assertFalse(a.state.isReleased);
        assertEquals(2, made[0]);
    }

    @Test
    public void futureRunsOnceAndExecutorRunsOnMainThread() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        int[] runs = {0};
        ScheduledFutureImpl<Integer> future = new ScheduledFutureImpl<>(handler, () -> ++runs[0]);
        // Before run there is no result, so a timed get times out.
        assertThrows(TimeoutException.class, () -> future.get(10, TimeUnit.MILLISECONDS));
        future.run();
        // The second run does nothing, so the result and runs both stay at 1.
        future.run();
        assertEquals(1, (int) future.get());
        // The runnable-with-result form. Cancelling it before run means its body never runs, so
        // runs stays at 1 and get throws.
        ScheduledFutureImpl<String> cancelled = new ScheduledFutureImpl<>(handler, () -> runs[0]++, "done");
        assertTrue(cancelled.cancel(false));
        cancelled.run();
        assertEquals(1, runs[0]);
        assertThrows(CancellationException.class, cancelled::get);

        UiThreadImmediateExecutorService executor = new UiThreadImmediateExecutorService();
        List<String> order = new ArrayList<>();
        // On the main thread, which is the test thread, the task runs at once.
        executor.execute(() -> order.add("inline"));
        // From another thread the task is posted to the main looper, so it runs only when that
        // looper idles.
        Thread other = new Thread(() -> executor.execute(() -> order.add("posted")));
        other.start();
        other.join();
        assertEquals(List.of("inline"), order);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("inline", "posted"), order);
    }

    @Test
    public void resourceRecycledDuringAnotherIsQueuedNotNested() {
        ResourceRecycler recycler = new ResourceRecycler();
        List<String> order = new ArrayList<>();
        // A recycle requested while another is in progress is queued, not run inside the first.
        recycler.recycle(() -> {
            order.add("a starts");
            recycler.recycle(() -> order.add("b"));
            order.add("a ends");
        });
        // b has not run yet; it waits for the main looper.
        assertEquals(List.of("a starts", "a ends"), order);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a starts", "a ends", "b"), order);
    }

    /** A scale type whose matrix is a shift by its model. */
    private static class ShiftScaleType extends ScalingUtils.AbstractScaleType implements ScalingUtils.StatefulScaleType {
        /**
         * The state the drawable compares; a changed value makes it rebuild its matrix on the next
         * read.
         */
        float shift;

        @Override
        public Object getState() {
            return shift;
        }

        @Override
        public Matrix getTransform(Matrix out, Rect bounds, int w, int h, float x, float y) {
            // Ignores the bounds and the child size and gives a pure x shift.
            out.setTranslate(shift, 0);
            return out;
        }
    }

    private static String transform(ScaleTypeDrawable d) {
        Matrix m = new Matrix();
        d.getTransform(m);
        return m.toShortString();
    }

    @Test
    public void drawablesScaleByTheirTypeAndClipWhenEnabled() {
        String identity = new Matrix().toShortString();
        ShapeDrawable child = new ShapeDrawable();
        child.setIntrinsicWidth(100);
        child.setIntrinsicHeight(50);
        // FIT_END keeps the aspect ratio and aligns to the bottom: a 100 x 50 child in 200 x 200
        // is scaled by 2 to 200 x 100 and moved down by 100.
        ScaleTypeDrawable fitEnd = new ScaleTypeDrawable(child, ScalingUtils.ScaleType.FIT_END);
        fitEnd.setBounds(0, 0, 200, 200);
        // The child keeps its intrinsic size; only the matrix scales it.
        assertEquals(new Rect(0, 0, 100, 50), child.getBounds());
        assertEquals("[2.0, 0.0, 0.0][0.0, 2.0, 100.0][0.0, 0.0, 1.0]", transform(fitEnd));
        // Bounds equal to the intrinsic size need no transform.
        fitEnd.setBounds(0, 0, 100, 50);
        assertEquals(identity, transform(fitEnd));
        ScaleTypeDrawable fitXy = new ScaleTypeDrawable(child, ScalingUtils.ScaleType.FIT_XY);
        fitXy.setBounds(0, 0, 200, 200);
        // FIT_XY sizes the child to the bounds instead of using a matrix.
        assertEquals(new Rect(0, 0, 200, 200), child.getBounds());
        ColorDrawable sizeless = new ColorDrawable();
        fitEnd.setBounds(0, 0, 200, 200);
        fitEnd.setDrawable(sizeless);
        // A child with no intrinsic size simply fills the bounds.
        assertEquals(new Rect(0, 0, 200, 200), sizeless.getBounds());
        ShiftScaleType shift = new ShiftScaleType();
        ScaleTypeDrawable shifted = new ScaleTypeDrawable(child, shift);
        shifted.setBounds(0, 0, 200, 200);
        // shift starts at 0, so the transform is the identity.
        assertEquals(identity, transform(shifted));
        shift.shift = 30;
        // Changing only the state, with no new bounds, yields the 30 px shift on the next read.
        assertEquals("[1.0, 0.0, 30.0][0.0, 1.0, 0.0][0.0, 0.0, 1.0]", transform(shifted));

        NinePatchDrawable nine = new NinePatchDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888), null, new Rect(), null);
        RoundedNinePatchDrawable clip = new RoundedNinePatchDrawable(nine);
        clip.setBounds(10, 10, 110, 60);
        RecordingCanvas canvas = new RecordingCanvas();
        clip.draw(canvas);
        // With no radius, the drawable draws without clipping.
        assertNull(canvas.clip);
        // No app code sets a corner radius; the base's setRadius enables the clip.
        clip.setRadius(8);
        canvas.layers.clear();
        clip.draw(canvas);
        RectF clipped = new RectF();
        canvas.clip.computeBounds(clipped, true);
        // The clip path covers exactly the drawable's bounds.
        assertEquals(new RectF(10, 10, 110, 60), clipped);
        // The clip is undone once the drawable has drawn.
        assertEquals(List.of("save", "restore"), canvas.layers);
    }

    @Test
    public void indicatorDrawsThreeDotsAndStaggersTheirBounce() {
        BallPulseIndicator indicator = new BallPulseIndicator();
        indicator.setBounds(0, 0, 100, 100);
        RecordingCanvas canvas = new RecordingCanvas();
        indicator.draw(canvas);
        // In a 100 px box the three dot centres sit one radius in from each edge and in the
        // middle, at 15.33, 50.00 and 84.67 on y 50, at full scale.
        assertEquals(List.of("at 15.33,50.00", "scale 1.00", "circle 15.33", "at 50.00,50.00", "scale 1.00",
                "circle 15.33", "at 84.67,50.00", "scale 1.00", "circle 15.33"), canvas.calls);
        indicator.start();
        for (int i = 0; i < 3; i++) {
            // Start delays of 120, 240 and 360 ms stagger the three dots.
            assertEquals(120 * (i + 1), indicator.animators.get(i).getStartDelay());
        }
        // Halfway through its 750 ms the middle dot is at its smallest.
        indicator.animators.get(1).setCurrentPlayTime(375);
        canvas.calls.clear();
        indicator.draw(canvas);
        canvas.calls.removeIf(call -> !call.startsWith("scale"));
        // Only the middle animator was advanced, so the outer dots stay at 1.0 while the middle
        // one is at 0.3.
        assertEquals(List.of("scale 1.00", "scale 0.30", "scale 1.00"), canvas.calls);
    }

    @Test
    public void finalImageSetsTheLoadTimeSinceSubmit() {
        DebugControllerOverlayDrawable overlay = new DebugControllerOverlayDrawable();
        ImageLoadingTimeControllerListener listener = new ImageLoadingTimeControllerListener(overlay);
        long before = System.currentTimeMillis();
        listener.onSubmit("img", null);
        // The listener reads the wall clock: the submit is moved 350 ms into the past.
        listener.requestStartMillis -= 350;
        listener.onFinalImageSet("img", null, null);
        // The lower bound is the 350 ms shift; the upper bound adds the real time elapsed since
        // before.
        assertTrue(overlay.mFinalImageTimeMs >= 350 && overlay.mFinalImageTimeMs <= System.currentTimeMillis() - before + 350);
    }

    @Test
    public void secureStoreKeepsEncryptedValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptedStore.write(context, "secure", "tid", "abc123");
        String stored = context.getSharedPreferences("secure", 0).getString("tid", "");
        // The preference holds a value that is neither empty nor the plain text.
        assertFalse(stored.isEmpty() || stored.contains("abc123"));
        assertEquals("abc123", EncryptedStore.read(context, "secure", "tid"));

        // Storage is marked mounted, so the external storage directory is usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/store");
        file.getParentFile().mkdirs();
        // Writes a JSON file whose value was encrypted with CryptoUtils and its key.
        Files.writeString(file.toPath(), "{\"tid\":\"" + CryptoUtils.encrypt(CryptoUtils.getKey(), "xyz") + "\"}");
        // The read without a context takes the store name and finds "xyz" in that file.
        assertEquals("xyz", EncryptedStore.read("store", "tid"));
        // A write keeps the other keys and lands in the file, encrypted.
        EncryptedStore.write("store", "sid", "new");
        System.clearProperty("store");
        // The file now holds the new key, but not in plain text.
        assertFalse(Files.readString(file.toPath()).contains("new"));
        assertEquals("new", EncryptedStore.read("store", "sid"));
        assertEquals("xyz", EncryptedStore.read("store", "tid"));
    }

    @Test
    public void helpersComputeStoreAndAsk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 7 / 3 = 2.333… is kept to 2 places as 2.33.
        assertEquals(2.33f, BeautifyUtils.divideToFloat(7, 3, 2), 0);
        // Plain double addition of 0.1 and 0.2 gives 0.30000000000000004; addPrecise returns
        // exactly 0.3.
        assertEquals(0.3, BeautifyUtils.addPrecise(0.1, 0.2), 0);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BeautifyUtils.md5("abc"));
        // Six hex digits gain a full alpha byte.
        assertEquals(0xff438edb, BeautifyUtils.parseHexColor("438edb"));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is pinned so the formatted text is fixed; the input is read as seconds
        // since the epoch. The old zone is put back after.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2009-02-14 07:31:30", BeautifyUtils.formatTimestamp("1234567890"));
        TimeZone.setDefault(zone);
        // Last accepted click 600 ms, then 1100 ms ago (it reads the wall clock).
        long last = BeautifyUtils.lastClickTime = System.currentTimeMillis() - 600;
        // A click inside the window returns true and leaves lastClickTime unchanged.
        assertTrue(BeautifyUtils.isFastClick());
        assertEquals(last, BeautifyUtils.lastClickTime);
        BeautifyUtils.lastClickTime -= 500;
        // A click 1100 ms after the last one is outside the window, so it returns false and
        // records the current time.
        assertFalse(BeautifyUtils.isFastClick());
        assertTrue(BeautifyUtils.lastClickTime > last);
        // Reset so later clicks are not measured against it.
        BeautifyUtils.lastClickTime = 0;

        // A toast from a worker thread shows on the main thread and leaves the worker free.
        Thread worker = new Thread(() -> BeautifyUtils.showToast(activity, "已保存"));
        worker.start();
        worker.join(5000);
        // The worker ended within 5 s, so showing the toast did not block it.
        assertFalse(worker.isAlive());
        TestSupport.waitForToast("已保存");

        // putStringPref takes an int and stores its text.
        BeautifyUtils.putStringPref(activity, "uid", 1001);
        assertEquals("1001", BeautifyUtils.getStringPref(activity, "uid"));
        UserBean user = new UserBean();
        user.phone = "13400000000";
        assertTrue(BeautifyUtils.putObjectPref(activity, user, "user"));
        assertEquals("13400000000", ((UserBean) BeautifyUtils.getObjectPref(activity, "user")).phone);
        // Storing null clears the object, so the next read returns null.
        assertTrue(BeautifyUtils.putObjectPref(activity, null, "user"));
        assertNull(BeautifyUtils.getObjectPref(activity, "user"));

        List<Object> answers = new ArrayList<>();
        BeautifyUtils.showConfirmDialog(activity, "删除", "确定删除？", "删除", "保留", answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's texts come in the order title, message, cancel label, ok label.
        assertEquals(List.of("删除", "确定删除？", "保留", "删除"), TestSupport.texts(dialog.getWindow().getDecorView()));
        TestSupport.tap(dialog.findViewById(R.id.dialog_ok_tv));
        assertFalse(dialog.isShowing());
        BeautifyUtils.showSimpleConfirmDialog(activity, "提示", "未支付", "知道了", answers::add);
        dialog = ShadowDialog.getLatestDialog();
        TestSupport.tap(dialog.findViewById(R.id.dialog_cancel_tv));
        assertFalse(dialog.isShowing());
        // ok on the first dialog reported true, and cancel on the second reported false.
        assertEquals(List.of(true, false), answers);

        BeautifyUtils.showLoading(activity, "登录中..");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("登录中..", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        // Back leaves the loading dialog showing; only dismissLoading closes it.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        BeautifyUtils.dismissLoading();
        assertFalse(loading.isShowing());
    }
}
