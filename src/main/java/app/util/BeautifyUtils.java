/*
 * Static helpers shared across the app. They cover a single loading dialog held in a static field
 * and replaced on each show, confirm dialogs that report the user's choice to a Callback, and
 * Fresco image loading that prefixes a fixed host onto relative paths. They also cover arithmetic
 * and unit conversions, hashing, time formatting and two preference stores. Strings go to a
 * private "beautify" file used by getStringPref, putStringPref and isLoggedIn, while objects are
 * Java-serialized, Base64-encoded and kept in the default shared preferences by putObjectPref and
 * getObjectPref. isFastClick keeps its last accepted time in a static field, so every caller
 * shares one one-second window.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.common.internal.Objects;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.drawable.MatrixDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.WrappingUtils;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.Callback;
import app.dialog.LoadingDialog;
import app.wechat.ConfirmListener;
import app.wechat.PromptDialog;

/**
 * Has no instance state; every member is static.
 */
public class BeautifyUtils {

    /**
     * Only one dialog is tracked: showLoading replaces it and dismissLoading closes whichever is
     * current.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Wall-clock milliseconds of the last click isFastClick accepted; starting at 0 means the
     * first call always passes.
     */
    public static long lastClickTime = 0;

    //判断是否已登录
    public static boolean isLoggedIn(Activity activity) {
        // A missing key comes back as "" and counts as 0, so the user is logged out; a stored uid
        // such as "42" counts as logged in, "0" or a negative does not, and a non-numeric value
        // makes parseInt throw NumberFormatException.
        String uid = BeautifyUtils.getStringPref(activity, "uid");
        return (uid.equals("") ? 0 : Integer.parseInt(uid)) > 0;
    }

    //显示loading框
    public static void showLoading(Context activity, String tip) {
        View loading = null;
        // Both branches inflate a fresh layout and build a new LoadingDialog on the given context,
        // so the tip text and context always come from this call.
        if (null == loadingDialog) {
            loading = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            loadingDialog = new LoadingDialog(activity, R.style.MyDialogStyle);
        } else {
            loadingDialog.dismiss();    // dismiss the previous dialog
            loading = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            loadingDialog = new LoadingDialog(activity, R.style.MyDialogStyle);
        }
        // dialog_loading must contain tipTextView, or findViewById returns null and setText
        // throws.
        TextView text = (TextView) loading.findViewById(R.id.tipTextView);
        text.setText(tip);
        loadingDialog.setContentView(loading);
        // Neither the back key nor an outside touch closes it; it stays until dismissLoading or a
        // later showLoading closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    //关闭loading框
    public static void dismissLoading() {
        // Calling this with no dialog, or with one already closed, does nothing.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //show white confirm dialog
    public static void showConfirmDialog(Context context, String title, String message, String okText, String cancelText, final Callback callback) {
        final PromptDialog dialog = new PromptDialog(context, false);
        dialog.title = title;
        dialog.message = message;
        dialog.okText = okText;
        dialog.cancelText = cancelText;
        // Each button dismisses the dialog before reporting true for confirm and false for cancel;
        // the callback is called without a null check here, so a null one throws
        // NullPointerException on either button.
        dialog.callback = new ConfirmListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.onResult(true);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                callback.onResult(false);
            }
        };
        dialog.show();
    }

    //show white confirm dialog without cancel text
    public static void showSimpleConfirmDialog(Context context, String title, String message, String okText, final Callback callback) {
        // Same as showConfirmDialog except that cancelText is never assigned and a null callback
        // is allowed.
        final PromptDialog dialog = new PromptDialog(context, false);
        dialog.title = title;
        dialog.message = message;
        dialog.okText = okText;
        dialog.callback = new ConfirmListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        };
        dialog.show();
    }

    //加载图片
    public static void loadImage(String path, SimpleDraweeView frescoImageView) {
        // An empty path leaves the view's current image as it is; a null path throws
        // NullPointerException.
        if (path.equals("")) {
            return;
        }
        // Any path without "https:" or "http:" gets the fixed host prefix, so "img/1.jpg" becomes
        // prefix plus "img/1.jpg".
        path = path.indexOf("https:") == -1 && path.indexOf("http:") == -1 ? "https://www.photo-cdn.example/" + path : path;
        // The controller plays animated images automatically and lets the user tap to retry after
        // a failed load.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(imageRequest);
        controllerBuilder.setAutoPlayAnimations(true);
        controllerBuilder.setTapToRetryEnabled(true);
        frescoImageView.setController(controllerBuilder.build());
    }

    //加载带进度条的图片
    public static void loadRoundImage(String path, SimpleDraweeView frescoImageView) {
        if (path.equals("")) {
            return;
        }
        path = path.indexOf("https:") == -1 && path.indexOf("http:") == -1 ? "https://www.photo-cdn.example/" + path : path;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(imageRequest);

        // Progress bar shown while the image loads, with padding 6 and radius 10, colored from the
        // app's color resources.
        ProgressBarDrawable round = new ProgressBarDrawable();
        int backgroundColor = frescoImageView.getResources().getColor(R.color.base_tab_default_font_color);
        round.setBackgroundColor(backgroundColor);
        int color = frescoImageView.getResources().getColor(R.color.yellow2);
        round.setColor(color);
        round.setPadding(6);
        round.setRadius(10);

        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(frescoImageView.getResources());
        hierarchyBuilder.setProgressBarImage(round);
        GenericDraweeHierarchy defaultHierarchy = hierarchyBuilder.build();

        // 取第2层图层的缩放Drawable（没有则包装一个），并设置缩放类型
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_END;
        ArrayDrawable layerDrawable = defaultHierarchy.mFadeDrawable;
        // Throws IllegalArgumentException unless the fade drawable has a layer at index 2.
        Preconditions.checkArgument(2 < layerDrawable.mDrawableParents.length);
        DrawableParent[] layers = layerDrawable.mDrawableParents;
        if (layers[2] == null) {
            layers[2] = layerDrawable.createDrawableParentForIndex(2);
        }
        DrawableParent parent = layers[2];
        // Unwraps at most one MatrixDrawable and then one ScaleTypeDrawable under layer 2 to reach
        // the drawable whose scale type can be set.
        if (parent.getDrawable() instanceof MatrixDrawable) {
            parent = (MatrixDrawable) parent.getDrawable();
        }
        if (parent.getDrawable() instanceof ScaleTypeDrawable) {
            parent = (ScaleTypeDrawable) parent.getDrawable();
        }
        ScaleTypeDrawable scaleTypeDrawable;
        if (parent instanceof ScaleTypeDrawable) {
            scaleTypeDrawable = (ScaleTypeDrawable) parent;
        } else {
            // When no ScaleTypeDrawable is found, the current child is swapped for the empty
            // drawable, wrapped with FIT_XY and put back, then cast; FIT_END replaces FIT_XY right
            // after.
            ScalingUtils.ScaleType wrapScaleType = ScalingUtils.ScaleType.FIT_XY;
            Drawable drawable = WrappingUtils.maybeWrapWithScaleType(parent.setDrawable(WrappingUtils.sEmptyDrawable), wrapScaleType, null);
            parent.setDrawable(drawable);
            Preconditions.checkNotNull(drawable, "Parent has no child drawable!");
            scaleTypeDrawable = (ScaleTypeDrawable) drawable;
        }
        // The matrix is recomputed and the drawable redrawn only when the scale type actually
        // changes.
        if (!Objects.equal(scaleTypeDrawable.scaleType, scaleType)) {
            scaleTypeDrawable.scaleType = scaleType;
            scaleTypeDrawable.lastModel = null;
            scaleTypeDrawable.updateMatrix();
            scaleTypeDrawable.invalidateSelf();
        }
        defaultHierarchy.setProgress(0.1F, true);

        // The view gets a newly built hierarchy on every call, before the controller is attached.
        frescoImageView.setHierarchy(defaultHierarchy);

        controllerBuilder.setAutoPlayAnimations(true);
        controllerBuilder.setTapToRetryEnabled(true);
        frescoImageView.setController(controllerBuilder.build());
    }

    //除法，保留指定位数小数
    public static float divideToFloat(int v1, int v2, int scale) {
        // A negative scale is clamped to 0, giving a whole-number result.
        if (scale < 0) {
            scale = 0;
        }

        // Rounds toward zero: (7, 3, 2) gives 2.33 and (-7, 3, 0) gives -2; v2 of 0 throws
        // ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.DOWN).floatValue();
    }

    //double精确计算 加法
    public static double addPrecise(double v1, double v2) {
        // Going through Double.toString adds the printed decimal values exactly: 0.1 + 0.2 yields
        // 0.3 instead of 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    //dp转px
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    //md5加密
    public static String md5(String myString) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(myString.getBytes());
        byte b[] = md.digest();
        int i;
        StringBuffer buf = new StringBuffer("");
        // Each of the 16 digest bytes becomes two lowercase hex digits: a negative byte is shifted
        // into 0..255 and a value below 16 gets a leading zero, so 0x0A becomes "0a" and the
        // result is always 32 characters.
        for (int offset = 0; offset < b.length; offset++) {
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    //get string type value from shared preference
    //从缓存获取String类型数据
    public static String getStringPref(Activity activity, String key) {
        // Reads the private "beautify" file, not the default preferences used by getObjectPref; a
        // missing key gives "".
        SharedPreferences sp = activity.getSharedPreferences("beautify", Activity.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    // get object type value from shared preference
    //从缓存获取对象类型数据
    public static Object getObjectPref(Context context, String key) {
        // Expects a value written by putObjectPref under the same key; a missing key, bad Base64
        // or any deserialization failure, such as a class that no longer matches, ends in null,
        // with the exception printed.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String wordBase64 = sp.getString(key, "");
            // 将base64格式字符串还原成byte数组
            if (wordBase64 == null || wordBase64.equals("")) { // 不可少，否则在下面会报java.io.StreamCorruptedException
                return null;
            }
            byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 将byte数组转换成对象
            Object obj = ois.readObject();
            bais.close();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取屏幕尺寸
    public static Size getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel width and height of the activity's default display in its current orientation.
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    //get a ten digits timestamp
    //生成10位时间戳
    public static String getTimestamp() {
        // Drops the last three digits of the 13-digit millisecond count, leaving whole seconds as
        // a string.
        return (System.currentTimeMillis() + "").substring(0, 10);
    }

    //防止快速点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within one second of the last accepted one reports true and leaves lastClickTime
        // unchanged, so repeated taps don't extend the window; a gap of 0 ms or a clock that went
        // backwards counts as not fast.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //取得十六进制色值
    public static int parseHexColor(String hexColor) {
        // Expects the hex without '#', such as "FF0000" or "80FF0000"; Color.parseColor throws
        // IllegalArgumentException for anything it can't parse.
        return Color.parseColor("#" + hexColor);
    }

    //put string type value to shared preference
    //存取String数据
    public static void putStringPref(Activity activity, String key, Object value) {
        SharedPreferences sp = activity.getSharedPreferences("beautify", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Any value is stored through toString, so numbers come back as strings from
        // getStringPref; a null value throws NullPointerException.
        editor.putString(key, value.toString());
        // commit writes synchronously; its result is ignored.
        editor.commit();
    }

    // put object type value to shared preference
    //存取对象类型数据
    public static boolean putObjectPref(Context context, Object obj, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isSuccess = false;
        // 序列化后以base64字符串存储对象，obj为null时删除
        if (obj == null) {
            // Removing the key makes getObjectPref return null for it later.
            isSuccess = settings.edit().remove(key).commit();
        } else {
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            try {
                // 创建字节对象输出流
                oos = new ObjectOutputStream(baos);
                // 将对象写入字节流
                oos.writeObject(obj);
            } catch (IOException e) {
                e.printStackTrace();
                // A serialization failure, such as a non-Serializable object, returns false with
                // nothing stored.
                return isSuccess;
            }
            // 将字节流编码成base64的字符窜
            String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            try { // 将字节流和字节对象流关闭
                baos.close();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is commit's, true only when the write reached storage.
            isSuccess = settings.edit().putString(key, objectBase64).commit();
        }
        return isSuccess;
    }

    //format timestamp value
    //把时间戳转换成字符串
    public static String formatTimestamp(String timestamp) {
        //格式化时间戳
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is in seconds and is scaled to milliseconds for Date; a non-numeric string
        // throws NumberFormatException, and the output uses the device's default time zone.
        long sLong = new Long(timestamp);
        long lt = sLong * 1000;
        Date date = new Date(lt);
        return format.format(date);
    }

    //show short toast
    //显示短吐司
    public static void showToast(Context activity, String msg) {
        // From any other thread the toast is handed to the main thread, which shows it.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Calls itself again through the main looper, so that pass skips this branch and
            // builds the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(activity, msg);
                }
            });
            return;
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null);
        // The custom view is 60% opaque and the toast sits centered, 70 px above the middle.
        layout.setAlpha(0.6f);
        TextView toast_tv = (TextView) layout.findViewById(R.id.toast_tv);
        toast_tv.setText(msg);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, -70);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
