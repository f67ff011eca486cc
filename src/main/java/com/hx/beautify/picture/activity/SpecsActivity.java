/*
 * Shows one photo spec fetched from the server and lets the user supply a portrait from the
 * gallery picker or the camera, then compresses it and uploads it with target pixel sizes.
 * onCreate binds the views and posts the spec request. The click listener either configures the
 * shared picker and starts it with request code 188, or runs the camera permission flow before
 * startCamera. onActivityResult hands each returned image to a background thread that runs
 * compressImage and then uploadImage, which shows a blocking mask through uiHandler while the
 * upload runs. A successful upload opens PicdrawActivity with the server's reply and the spec,
 * then closes this screen.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.PageDotsListener;
import adapter.SpecsPicPagerAdapter;

import app.api.Callback;
import app.api.PtApi;
import app.api.ClothDetailParser;
import app.api.ClipInfoParser;
import model.DrawSpec;
import app.picture.callbacks.SpecsLoadCallback;
import app.util.BeautifyUtils;
import app.util.PromptConfirmListener;
import app.wechat.BaseTitleActivity;
import app.wechat.PromptDialog;






import common.UpdateUtils;

public class SpecsActivity extends BaseTitleActivity {

    /**
     * Spec used for upload sizing, dpi and the next screen; uploadImage reads its widthPx,
     * heightPx and dpi, so it has to be set before any image comes back.
     */
    public DrawSpec currentSpec;
    /**
     * Spec id from the "id" extra, 0 when the extra is absent; it is sent as the id of the pt/info
     * request.
     */
    public int specId;
    /** 预览图 */
    public SpecsPicPagerAdapter pagerAdapter;
    public LinearLayout pagerNumberLayout;
    public ViewPager viewPager;
    /** 圆点监听 */
    public PageDotsListener pageChangeListener;
    /** 从上一页面传入 */
    public DrawSpec intentSpec;
    /** 上传后返回的信息 */
    public HashMap<String, String> upInfo;

    public TextView sizeText, nameText, ccText,ccSizeText, dpiSizeText,
            pxText,pxSizeText, dpiLabel, infoText;
    public LinearLayout colorsLayout;
    public IFTextView dzText, photoTitleText;
    /**
     * Name sent with the upload. It starts as the first 8 characters of an md5 of the current
     * timestamp, stays null if that step throws, and is replaced by the server's "name" after a
     * successful upload.
     */
    public String uniqueId;
    /**
     * Only cleared in onDestroy; UI changes from the upload threads go through uiHandler instead.
     */
    public Handler handler = new Handler();

    /** 蒙版 */
    public RelativeLayout maskLayout;
    /** 上传处理中的全屏蒙版，拦截触摸 */
    public RelativeLayout doingMaskLayout;

    /**
     * Request code for the camera intent; onActivityResult compares against it to tell camera
     * results from picker results (188).
     */
    public int cameraRequestCode = 1008;
    /**
     * Fixed file name stem, so createImageFile returns the same DCIM path on every call.
     * startCamera and the camera result both depend on this to refer to one file, and each capture
     * overwrites the previous one.
     */
    public String imageNamePrefix = "IMG_take";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specs);

        TextView titleTv = findViewById(R.id.titleTv);
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent i = getIntent();
        specId = i.getIntExtra("id", 0);
        titleTv.setText(i.getStringExtra("title"));
        // Optional spec from the caller; the cast below throws if some other Serializable type was
        // stored under "spec".
        Serializable s = i.getSerializableExtra("spec");
        if (s != null)
            intentSpec = (DrawSpec) s;

        try {
            // 时间戳md5后取前8位作为名称
            uniqueId = BeautifyUtils.md5(BeautifyUtils.getTimestamp()).substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        maskLayout = findViewById(R.id.mask_ll);

        doingMaskLayout = findViewById(R.id.sp_doing_mask_rel);
        // Returning true consumes every touch, so nothing under the mask reacts while it is
        // visible.
        doingMaskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        colorsLayout = findViewById(R.id.sp_colors_ll);

        TextView importTv = findViewById(R.id.sp_import_tv);
        // Import and camera buttons share clickListener, which tells them apart by view id.
        importTv.setOnClickListener(clickListener);

        TextView takeTv = findViewById(R.id.sp_photo_tv);
        takeTv.setOnClickListener(clickListener);

        nameText = findViewById(R.id.sp_name_tv);
        ccText = findViewById(R.id.sp_cc_tv);
        ccSizeText = findViewById(R.id.sp_cc_size_tv);
        pxText = findViewById(R.id.sp_px_tv);
        pxSizeText = findViewById(R.id.sp_px_size_tv);
        dpiLabel = findViewById(R.id.sp_dpi_tv);
        dpiSizeText = findViewById(R.id.sp_dpi_size_tv);
        sizeText = findViewById(R.id.sp_size_tv);
        infoText = findViewById(R.id.sp_info_tv);

        dzText = findViewById(R.id.sp_dz_tv);
        photoTitleText = findViewById(R.id.sp_photo_title_iftv);

        pagerNumberLayout = findViewById(R.id.sp_pager_number_ll);
        viewPager = findViewById(R.id.sp_viewPager);
        pagerAdapter = new SpecsPicPagerAdapter(activity);
        pageChangeListener = new PageDotsListener();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(1);// 缓存页

        // 取规格
        PtApi api = new PtApi(activity);
        // The same callback receives parsed results and errors, so both outcomes of the spec
        // request are handled in one place.
        SpecsLoadCallback loadCallback = new SpecsLoadCallback(this);
        api.errorCallback = loadCallback;
        api.apiPath = "pt/info";
        api.params.put("id", "" + specId);
        // The parser is built with loadCallback, which receives what it produces.
        api.postForm(new ClothDetailParser(api, loadCallback));

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap that follows the previous one too quickly is dropped before either branch
            // runs.
            if (BeautifyUtils.isFastClick())
                return;
            // Any view other than the import button is treated as the camera button.
            if (v.getId() == R.id.sp_import_tv) {
                // 从相册导入
                WeakReference<Activity> activityRef = new WeakReference<>(activity);
                WeakReference<Fragment> fragmentRef = new WeakReference<>(null);
                // The picker reads one shared singleton config, so every field is written here.
                // Without this, values set by an earlier use of the picker would carry over.
                PictureSelectionConfig config = PictureSelectionConfig.InstanceHolder.INSTANCE;
                // 先恢复默认配置
                config.chooseMode = 1;
                config.camera = false;
                config.themeStyleId = R.style.picture_default_style;
                config.selectionMode = 2;
                config.maxSelectNum = 9;
                config.minSelectNum = 0;
                config.videoQuality = 1;
                config.cropCompressQuality = 90;
                config.videoMaxSecond = 0;
                config.videoMinSecond = 0;
                config.recordVideoSecond = 60;
                config.minimumCompressSize = 100;
                config.imageSpanCount = 4;
                config.overrideWidth = 0;
                config.overrideHeight = 0;
                config.isCompress = false;
                config.aspect_ratio_x = 0;
                config.aspect_ratio_y = 0;
                config.cropWidth = 0;
                config.cropHeight = 0;
                config.isCamera = true;
                config.isGif = false;
                config.enablePreview = true;
                config.enPreviewVideo = true;
                config.enablePreviewAudio = true;
                config.checkNumMode = false;
                config.openClickSound = false;
                config.enableCrop = false;
                config.freeStyleCropEnabled = false;
                config.circleDimmedLayer = false;
                config.showCropFrame = true;
                config.showCropGrid = true;
                config.hideBottomControls = true;
                config.rotateEnabled = true;
                config.scaleEnabled = true;
                config.previewEggs = false;
                config.synOrAsy = true;
                config.isDragFrame = true;
                config.zoomAnim = true;
                config.compressSavePath = "";
                config.outputCameraPath = "";
                config.suffixType = ".JPEG";
                config.sizeMultiplier = 0.5F;
                config.selectionMedias = new ArrayList<>();
                // 本页面的选择配置
                config.chooseMode = 1;
                config.themeStyleId = R.style.picture_default_style;
                // Min and max are both 1, so exactly one image is picked and onActivityResult
                // reads index 0.
                config.maxSelectNum = 1;
                config.minSelectNum = 1;
                config.isCamera = false;
                config.imageSpanCount = 4;
                config.isCompress = true;
                config.suffixType = ".jpg";
                config.freeStyleCropEnabled = true;
                config.isDragFrame = true;
                config.synOrAsy = true;
                config.overrideWidth = 200;
                config.overrideHeight = 200;
                config.minimumCompressSize = 100;
                if (!UpdateUtils.isFastClick()) {
                    Activity host = activityRef.get();
                    if (host != null) {
                        Intent intent = new Intent(host, PictureSelectorActivity.class);
                        // fragmentRef was built from null, so this branch never runs and the
                        // activity always starts the picker itself.
                        Fragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            // Request code 188 is matched in onActivityResult to handle the picked
                            // image.
                            fragment.startActivityForResult(intent, 188);
                        } else {
                            host.startActivityForResult(intent, 188);
                        }
                        // Replaces the default open animation with picker_enter.
                        host.overridePendingTransition(R.anim.picker_enter, 0);
                    }
                }
            } else {
                // 拍摄
                if (ContextCompat.checkSelfPermission(SpecsActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // ALLOWED is set to true in onRequestPermissionsResult when a denial came with
                    // no rationale, which means the system will no longer show its own prompt.
                    SharedPreferences sharedPreference = getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
                    Boolean camera_accepted = sharedPreference.getBoolean("ALLOWED", false);
                    String positiveText;
                    Callback dialogCallback;
                    // Flag set: only the app settings page can grant the permission now, so the
                    // confirm button opens that page.
                    if (camera_accepted) {
                        // 用户已选择不再询问，引导去设置页开启
                        dialogCallback = new Callback() {
                            @Override
                            public void onResult(Object res) {
                                if ((boolean)res) {
                                    Activity context = SpecsActivity.this;
                                    if (context != null) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The package: URI points the details screen at this app.
                                        // NEW_TASK with NO_HISTORY and EXCLUDE_FROM_RECENTS keeps
                                        // the settings screen out of this task's back stack and
                                        // out of recents.
                                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        };
                        positiveText = "去开启";
                    } else {
                        if (ContextCompat.checkSelfPermission(SpecsActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return;
                        // Below API 23 the rationale call does not exist, so false is used.
                        boolean showRationale = Build.VERSION.SDK_INT >= 23
                                ? SpecsActivity.this.shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA) : false;
                        // With no rationale to show, the permission is requested directly with
                        // code 100 and the dialog is skipped.
                        if (!showRationale) {
                            ActivityCompat.requestPermissions(SpecsActivity.this, new String[]{android.Manifest.permission.CAMERA}, 100);
                            return;
                        }
                        //When permission is not granted by user, show them message why this permission is needed.
                        dialogCallback = new Callback() {
                            @Override
                            public void onResult(Object res) {
                                if ((boolean)res) {
                                    ActivityCompat.requestPermissions(SpecsActivity.this, new String[]{android.Manifest.permission.CAMERA}, 100);
                                }
                            }
                        };
                        positiveText = "同意";
                    }
                    // Both branches end here with the same message; only the positive label and
                    // its action differ.
                    BeautifyUtils.showConfirmDialog(activity, "温馨提示", "拍照需要获取您的相机权限", positiveText, "不同意",
                            dialogCallback);
                } else {
                    // Permission already held, so the camera opens at once.
                    startCamera();
                }
            }
        }
    };

    /**
     * Created on the main thread together with the activity, so messages sent from the upload
     * threads are handled on the UI thread. what 1 shows the blocking mask and what 0 hides it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    doingMaskLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 显示等待蒙版
                    doingMaskLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // permissions[i] pairs with grantResults[i]. Code 100 is only requested here for
                // CAMERA, so the loop runs once.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale;
                        if (Build.VERSION.SDK_INT >= 23) {
                            showRationale = shouldShowRequestPermissionRationale(permission);
                        } else {
                            showRationale = false;
                        }
                        // A rationale means the user denied but can still be asked, so the reason
                        // is explained and the request is repeated.
                        if (showRationale) {
                            //  Show an explanation to the user and ask again
                            BeautifyUtils.showConfirmDialog(activity, "温馨提示", "拍照需要获取您的相机权限", "同意", "不同意",
                                    new Callback() {
                                        @Override
                                        public void onResult(Object res) {
                                            if ((boolean)res) {
                                                ActivityCompat.requestPermissions(SpecsActivity.this, new String[]{android.Manifest.permission.CAMERA}, 100);
                                            }
                                        }
                                    });
                        } else if (!showRationale) {
                            // 用户选择了不再询问，记录下来
                            SharedPreferences sharedPreference = getSharedPreferences("camera_pref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putBoolean("ALLOWED", true);
                            // commit writes synchronously, so the next camera tap in clickListener
                            // already sees the flag.
                            editor.commit();
                        }
                    } else {
                        startCamera();
                    }
                }
                break;

            }
            case 110:
                startCamera();
                break;
        }
    }

    /**
     * Builds a content URI for the fixed DCIM file through the app's FileProvider authority
     * (package name plus ".provider"), passes it as EXTRA_OUTPUT so the camera app writes the full
     * photo there, and adds the read grant flag to the intent.
     */
    public final void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        String authority = getApplicationContext().getPackageName() + ".provider";
        File newFile = createImageFile();
        uri = FileProvider.getPathStrategy(this, authority).getUriForFile(newFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can handle image capture, a toast is shown instead of starting an activity.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, cameraRequestCode);
        } else {
            BeautifyUtils.showToast(activity, "无法拍照");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the picker request code set in clickListener.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = images.get(0);
            if (images.size() > 0) {
                // 压缩上传
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The picked file is copied into the cache first and the copy is
                        // compressed and uploaded, so the user's own photo stays as it was.
                        String path = new File(getCacheDir(), "IMG_pick.jpg").getPath();
                        try {
                            try (InputStream in = new FileInputStream(images.get(0).path);
                                 FileOutputStream out = new FileOutputStream(path)) {
                                // Copies in 8 KB chunks; read returns -1 at the end of the stream.
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, n);
                                }
                            }
                            // compressImage rewrites the copy in place, so the same path is
                            // uploaded.
                            compressImage(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BeautifyUtils.showToast(activity, "处理失败");
                            // Skips the upload when copying or compressing failed.
                            return;
                        }
                        // 上传图片
                        uploadImage(path);
                    }
                }).start();
            }
        }

        // Camera result. Like the gallery flow, compressing and uploading run on a new thread.
        if (resultCode == RESULT_OK && requestCode == cameraRequestCode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Recomputes the fixed DCIM path that startCamera gave the camera app.
                        // data is not read, because the photo is already in that file.
                        File f = createImageFile();
                        String path = f.getAbsoluteFile().getAbsolutePath();
                        // 压缩处理
                        compressImage(path);
                        uploadImage(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BeautifyUtils.showToast(activity, "获取拍照照片失败");
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending runnables or messages on handler before it is released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rewrites the JPEG at path in place in two passes. First, if either side is over 2000 px, it
     * scales by the smaller of 1800/width and 1800/height and saves at quality 80. A 4000x3000
     * photo gives ratios 0.45 and 0.6, so it uses 0.45 and becomes 1800x1350. Second, while the
     * file is over 3.5 MB (3,670,016 bytes), it rewrites the file at quality 100, then 90, 80 and
     * so on until the file fits. A path that cannot be decoded is left unchanged.
     */
    public final void compressImage(String path) throws IOException {
        // 压缩到保存到本地，再上传处理
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) return;
        int xWidth = bmp.getWidth();
        int xHeight = bmp.getHeight();
        if (xWidth>2000 || xHeight>2000) {
            Matrix matrix = new Matrix();
            float xR = BeautifyUtils.divideToFloat(1800, xWidth, 2);
            float yR = BeautifyUtils.divideToFloat(1800, xHeight, 2);
            float target = xR<yR?xR:yR;
            matrix.postScale(target, target);
            // The filter flag smooths the scaled pixels; the whole source area is used.
            Bitmap newBM = Bitmap.createBitmap(bmp, 0, 0, xWidth, xHeight, matrix, true);
            FileOutputStream out = new FileOutputStream(path);
            newBM.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        }

        // 再次压缩到原图3.5M以内
        File f = new File(path);
        long len = f.length();
        if (len > 3.5*1024*1024) {
            int quolity = 100;
            FileOutputStream out2;
            do {
                // Each pass decodes the file that the previous pass wrote.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                out2 = new FileOutputStream(path);

                bitmap.compress(Bitmap.CompressFormat.JPEG, quolity, out2);
                File fi = new File(path);
                if(fi.length()>3.5*1024*1024){
                    quolity-=10;
                    out2.flush();
                    out2.close();
                }else{
                  out2.close();
                  break;
                }
            } while (true);
        }
    }

    /**
     * Shows the mask, derives the upload width and height from the spec's pixel size fitted to the
     * screen, and uploads the file to pt/first with uid, name, size and dpi. The callback hides
     * the mask, then reports failure, shows the server's message, or opens PicdrawActivity.
     */
    public final void uploadImage(String path) {
        Message msg = new Message();
        msg.what = 1;
        uiHandler.sendMessage(msg);

        int width = currentSpec.widthPx;
        int height = currentSpec.heightPx;

        // 适配屏幕，壳子最大化
        Size screenSize = BeautifyUtils.getScreenSize(this);
        // The usable area is the screen minus 200 px in width and 600 px in height.
        int maxWidth = screenSize.getWidth()-200;
        int maxHeight = screenSize.getHeight()-600;
        boolean heightOK = false;
        boolean widthOK = false;
        // Example: a 295x413 px spec on a 1080x2340 screen gives limits of 880x1740. Multiplying
        // by 1.8 gives 531x743.4; both fit, so the size becomes 531x743. That is neither under 300
        // nor over the limits, so the steps below leave it as it is.
        float tgtW = width * 1.8f, tgtH = height * 1.8f;
        if (tgtW<maxWidth) {
            width = (int)tgtW;
            widthOK = true;
        }
        if (tgtH<maxHeight) {
            height = (int)tgtH;
            heightOK = true;
        }
        if (heightOK==false || widthOK==false) {// 任一方向放大后超出就用原始大小
            width = currentSpec.widthPx;
            height = currentSpec.heightPx;
        }

        // If either side is under 300, both sides grow by half; for example, 200x280 becomes
        // 300x420.
        if (width<300 || height<300) {
            width = (int)(width*1.5);
            height = (int)(height*1.5);
        }
        // If either side is over its limit, both sides shrink to 80%, and this is applied only
        // once.
        if (width>maxWidth || height > maxHeight) {
            width = (int)(width*0.8);
            height = (int)(height*0.8);
        }

        PtApi api = new PtApi(activity);
        String name = uniqueId;
        String dpi = currentSpec.dpi+"";
        Callback uploadCallback = new Callback() {
            @Override
            public void onResult(Object res) {
                Message msg = new Message();
                msg.what = 0;
                uiHandler.sendMessage(msg);
                // This callback is also errorCallback; a Boolean or null result is treated as a
                // failure.
                if (res instanceof Boolean || res==null) {
                    BeautifyUtils.showToast(activity, "照片处理失败");
                    return;
                }
                if (res instanceof HashMap) {
                    upInfo = (HashMap<String, String>)res;
                    // A "msg" key means the photo was rejected. Its text is shown as a toast, and
                    // a prompt asks for the user's own photo with a face, within the resolution
                    // limits.
                    if (upInfo.containsKey("msg")) {
                        BeautifyUtils.showToast(activity, upInfo.get("msg"));
                        PromptDialog dialog = new PromptDialog(activity, true);
                        dialog.title = "温馨提示";
                        dialog.message = "请上传本人含有人脸的照片，勿风景照、他人照！且照片分辨率不能超出限制";
                        dialog.callback = new PromptConfirmListener(dialog, null);
                        dialog.show();
                        return;
                    }
                    // The server-assigned name replaces the local one.
                    uniqueId = upInfo.get("name");
                    Intent intent = new Intent(activity, PicdrawActivity.class);
                    intent.putExtra("upinfo", upInfo);
                    intent.putExtra("spec", currentSpec);// 绘制用
                    startActivity(intent);
                    // Finishing after the launch leaves PicdrawActivity in this screen's place.
                    finish();
                }
            }
        };
        api.errorCallback = uploadCallback;
        api.apiPath = "pt/first";
        // api.context is cast to Activity so the stored uid preference can be read.
        api.params.put("uid", BeautifyUtils.getStringPref((Activity) api.context, "uid"));
        api.params.put("name", name);
        api.params.put("width", width + "");
        api.params.put("height", height + "");
        api.params.put("dpi", dpi);
        api.uploadFile(new File(path), new ClipInfoParser(api, uploadCallback));
    }

    /**
     * Returns the fixed file IMG_take.jpg in the public DCIM folder, creating the folder when
     * needed, or null if the folder cannot be created. The file itself is not created here.
     */
    public File createImageFile() {
        File dcimDir;
        try {
            dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } catch (Exception e) {
            e.printStackTrace();
            dcimDir = null;
        }
        if (!dcimDir.exists() && !dcimDir.mkdirs()) {
            return null;
        }
        return new File(dcimDir.getPath() + File.separator + imageNamePrefix + ".jpg");
    }

}
