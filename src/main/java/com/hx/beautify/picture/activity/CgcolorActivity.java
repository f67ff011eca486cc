/*
 * Screen where the user picks a portrait, uploads it for a background cut-out and pays for the
 * result. onCreate wires the title button, the add area and the submit button to one shared
 * clickListener, then asks pt/co for the color list, which ColorParser delivers to
 * CgcolorDataCallback. A click on anything but submit shows the mask and opens a one-image picker
 * with request 188. onActivityResult uploads the pick to pt/clip on a new thread and then either
 * shows an error prompt or shows the cut-out and records name and color on order. Submit fills
 * static fields of ClipPayDialogHelper and shows its bottom payment dialog.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.Callback;
import app.api.ColorParser;
import app.api.PtApi;
import app.api.UserInfoParser;

import app.picture.callbacks.CgcolorDataCallback;

import common.UpdateUtils;

import android.support.v4.app.Fragment;


import model.BuyInfo;
import model.ColorModel;




import app.util.BeautifyUtils;
import app.util.PromptConfirmListener;

import app.wechat.ClipPayDialogHelper;
import app.wechat.EmptyDismissListener;
import app.wechat.BaseTitleActivity;
import app.wechat.PromptDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 抠图换底色
 */
public class CgcolorActivity extends BaseTitleActivity {
    public static final int DEFAULT_INDEX = 0;

    public LinearLayout imageListLayout;
    public LinearLayout colorLayout;//标签为选中底色的序号
    public TextView submitButton;//提交按钮
    public LinearLayout addLayout;//添加布局
    /**
     * Passed to GradientDrawable.setSize as both width and height in pixels; it is not converted
     * from dp.
     */
    public int SWATCH_SIZE = 30;//色块尺寸
    /**
     * Replaced by every HashMap upload response, error responses with "msg" included, and a
     * non-empty map makes close ask before leaving.
     */
    public HashMap<String, String> resultMap = new HashMap<>();//返回的结果
    public ColorModel colorModel = new ColorModel();//底色列表
    /**
     * Starts as the first 8 characters of an md5 of the current timestamp and is sent as "name"
     * with the upload. A successful response replaces it with the server's "name".
     */
    public String templateName;//图片名称
    public SimpleDraweeView imageView;//展示图
    public String defaultColor = "a655db";//默认底色，紫色
    public RelativeLayout maskLayout;//蒙层
    public RelativeLayout topImageLayout;//顶部图片
    /**
     * Handed to ClipPayDialogHelper on submit; the upload callback fills in its name and color.
     */
    public BuyInfo order = new BuyInfo();//订单信息
    public TextView tipText;//提示文字

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_cgcolor);
        initTitleBar(true, "抠图换底色", true); // 初始化标题栏
        settingView.setText("");
        settingView.setEnabled(false);
        settingView.setOnClickListener(clickListener);
        imageListLayout = (LinearLayout) findViewById(R.id.cg_imvs_ll);
        addLayout = (LinearLayout) findViewById(R.id.cg_add_ll);
        addLayout.setOnClickListener(clickListener);
        submitButton = (TextView) findViewById(R.id.cst_sbt_tv);
        submitButton.setOnClickListener(clickListener);
        tipText = (TextView) findViewById(R.id.cg_tip_font_tv);
        topImageLayout = (RelativeLayout) findViewById(R.id.cg_top_img_rl);
        maskLayout = (RelativeLayout) findViewById(R.id.cg_mask_rel);
        // While the mask is visible during picking and upload, returning true consumes every touch
        // so the views under it cannot be tapped.
        maskLayout.setOnTouchListener(new View.OnTouchListener() { // 屏蔽触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageView = (SimpleDraweeView) findViewById(R.id.cg_imv);

        try {
            // If md5 throws or returns fewer than 8 characters, the exception is printed and
            // templateName stays null until an upload succeeds.
            templateName = BeautifyUtils.md5(BeautifyUtils.getTimestamp()).substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加载初始数据
        PtApi ptApi = new PtApi(activity);
        CgcolorDataCallback dataCallback = new CgcolorDataCallback(CgcolorActivity.this);
        // The same callback serves both as error callback and as parser target, so failures and
        // color data both arrive in CgcolorDataCallback.
        ptApi.errorCallback = dataCallback;
        PtApi api = ptApi;
        api.apiPath = "pt/co";
        api.params.put("fid", "100003");
        api.postForm(new ColorParser(api, dataCallback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, goes to the else
        // branch, which hides the mask.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used; the picker is set up to return one image.
                if (selected.size() > 0) {
                    final LocalMedia localMedia = selected.get(0);
                    // The upload request is built and sent from a new background thread. The
                    // callback's view updates run wherever PtApi delivers the result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PtApi ptApi = new PtApi(activity);
                            Callback uploadCallback = new Callback() {

                                @Override
                                public void onResult(Object object) {
                                    //隐藏蒙层
                                    maskLayout.setVisibility(View.GONE);
                                    // A Boolean or null result counts as a failed upload and shows
                                    // a toast. Any other non-HashMap object is ignored after the
                                    // mask is hidden.
                                    if (!(object instanceof Boolean) && object != null) {
                                        if (object instanceof HashMap) {
                                            resultMap = (HashMap) object;
                                            // A "msg" key marks a rejected photo. Its text is
                                            // toasted and a prompt asks for a personal photo with
                                            // a face and an allowed resolution.
                                            if (resultMap.containsKey("msg")) {
                                                BeautifyUtils.showToast(activity, resultMap.get("msg"));
                                                PromptDialog errorDialog = new PromptDialog(activity, true);
                                                errorDialog.title = "温馨提示";
                                                errorDialog.message = "请上传本人含有人脸的照片，勿风景照、他人照！且照片分辨率不能超出限制";
                                                errorDialog.callback = new PromptConfirmListener(errorDialog, null);
                                                errorDialog.show();
                                            } else {
                                                // Success: the server's name becomes the template
                                                // and order name, the add area is hidden, and the
                                                // returned image is loaded into the preview.
                                                templateName = resultMap.get("name");
                                                order.name = templateName;
                                                //删除添加图标
                                                addLayout.setVisibility(View.GONE);
                                                BeautifyUtils.loadImage(resultMap.get("img"), imageView);
                                                ((GradientDrawable) submitButton.getBackground()).setColor(activity.getResources().getColor(R.color.appColor));
                                                submitButton.setEnabled(true);

                                                // The tag on colorLayout is an index into
                                                // colorModel.colors. It picks both the hex string
                                                // stored on order and the parsed color painted
                                                // behind the preview and the top layout.
                                                int bgColor = BeautifyUtils.parseHexColor(colorModel.colors.get((Integer) colorLayout.getTag()));
                                                order.color = colorModel.colors.get((Integer) colorLayout.getTag());
                                                imageView.setBackgroundColor(bgColor);
                                                topImageLayout.setBackgroundColor(bgColor);

                                                settingView.setText("重选");
                                                settingView.setEnabled(true);
                                                tipText.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        BeautifyUtils.showToast(activity, "上传照片失败");
                                    }
                                }
                            };
                            ptApi.errorCallback = uploadCallback;
                            ptApi.apiPath = "pt/clip";
                            // The uid comes from stored preferences on the activity that owns this
                            // PtApi.
                            ptApi.params.put("uid", BeautifyUtils.getStringPref((Activity) ptApi.context, "uid"));
                            ptApi.params.put("name", templateName);
                            File file = new File(localMedia.path);
                            ptApi.uploadFile(file, new UserInfoParser(ptApi, uploadCallback));
                        }
                    }).start();
                }
            }
        } else {
            //隐藏蒙层
            maskLayout.setVisibility(View.GONE);
            // A cancelled reselect keeps the uploaded photo, which can still be paid for.
            if (addLayout.getVisibility() == View.GONE) {
                ((GradientDrawable) submitButton.getBackground()).setColor(activity.getResources().getColor(R.color.appColor));
                submitButton.setEnabled(true);
                tipText.setVisibility(View.VISIBLE);
            }
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the submit button opens the payment dialog. The add area and the reselect title
            // button fall through to the picker code below.
            if (v.getId() == R.id.cst_sbt_tv) {
                //弹出支付窗口
                Activity host = activity;
                BuyInfo buyInfo = order;
                // The dialog and its views live in static fields. A different host activity drops
                // the cached dialog so it is rebuilt. The same activity reuses the dialog as first
                // built, so its title, prices and swatches come from the order at build time.
                if (ClipPayDialogHelper.context != host) {
                    ClipPayDialogHelper.dialog = null;
                }
                ClipPayDialogHelper.context = host;
                ClipPayDialogHelper.orderInfo = buyInfo;
                // One WeChat API client is created and registered, then kept in
                // ClipPayDialogHelper for later opens.
                if (ClipPayDialogHelper.wxApi == null) {
                    ClipPayDialogHelper.wxApi = WXAPIFactory.createWXAPI(host, null);
                    ClipPayDialogHelper.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                if (ClipPayDialogHelper.dialog == null) {
                    ClipPayDialogHelper.dialog = new Dialog(host, R.style.pop_dialog_bottom_full);
                    ClipPayDialogHelper.dialog.setCanceledOnTouchOutside(true);
                    ClipPayDialogHelper.dialog.setCancelable(true);
                    ClipPayDialogHelper.window = ClipPayDialogHelper.dialog.getWindow();
                    ClipPayDialogHelper.window.setGravity(Gravity.BOTTOM);
                    ClipPayDialogHelper.window.setWindowAnimations(R.style.pop_share_animation);
                    ClipPayDialogHelper.contentView = View.inflate(host, R.layout.pop_payment, null);
                    ((TextView) ClipPayDialogHelper.contentView.findViewById(R.id.pop_title_name_tv))
                            .setText(ClipPayDialogHelper.orderInfo.title);
                    ((TextView) ClipPayDialogHelper.contentView.findViewById(R.id.pop_price_tv))
                            .setText("\u00a5" + ClipPayDialogHelper.orderInfo.price);
                    ((TextView) ClipPayDialogHelper.contentView.findViewById(R.id.pop_all_colors_price_tv))
                            .setText("\u00a5" + ClipPayDialogHelper.orderInfo.allColorsPrice);
                    ClipPayDialogHelper.priceView = (TextView) ClipPayDialogHelper.contentView.findViewById(R.id.pop_total_price_tv);
                    ClipPayDialogHelper.priceView.setText(ClipPayDialogHelper.buildPriceText(ClipPayDialogHelper.orderInfo.price));
                    TextView buyView = (TextView) ClipPayDialogHelper.contentView.findViewById(R.id.pop_buy_tv);
                    View.OnClickListener payClickListener = ClipPayDialogHelper.clickListener;
                    buyView.setOnClickListener(payClickListener);
                    CheckBox colorsCheckBox = (CheckBox) ClipPayDialogHelper.contentView.findViewById(R.id.pop_colors_ckb);
                    CompoundButton.OnCheckedChangeListener checkedListener = ClipPayDialogHelper.checkedListener;
                    colorsCheckBox.setOnCheckedChangeListener(checkedListener);
                    ClipPayDialogHelper.alipayCheckBox = (CheckBox) ClipPayDialogHelper.contentView.findViewById(R.id.pop_alipy_ckb);
                    ClipPayDialogHelper.alipayCheckBox.setOnCheckedChangeListener(checkedListener);
                    ClipPayDialogHelper.wxCheckBox = (CheckBox) ClipPayDialogHelper.contentView.findViewById(R.id.pop_wx_ckb);
                    ClipPayDialogHelper.wxCheckBox.setOnCheckedChangeListener(checkedListener);
                    // Initial payment state is set only when the dialog is built; reopening the
                    // cached dialog keeps whatever the checkboxes changed.
                    ClipPayDialogHelper.payType = 2;
                    ClipPayDialogHelper.useColorPrice = false;
                    ((LinearLayout) ClipPayDialogHelper.contentView.findViewById(R.id.pop_alipay_ll)).setOnClickListener(payClickListener);
                    ((LinearLayout) ClipPayDialogHelper.contentView.findViewById(R.id.pop_wxpay_ll)).setOnClickListener(payClickListener);
                    ClipPayDialogHelper.colorsLayout = (LinearLayout) ClipPayDialogHelper.contentView.findViewById(R.id.pop_add_colors_ll);
                    // An order with zero or one color hides the extra-colors row.
                    if (ClipPayDialogHelper.orderInfo.colors.size() <= 1) {
                        ClipPayDialogHelper.colorsLayout.setVisibility(View.GONE);
                    }
                    ClipPayDialogHelper.contentView.findViewById(R.id.pop_close).setOnClickListener(payClickListener);
                    ClipPayDialogHelper.window.setContentView(ClipPayDialogHelper.contentView);
                    WindowManager.LayoutParams attributes = ClipPayDialogHelper.window.getAttributes();
                    DisplayMetrics metrics = new DisplayMetrics();
                    ClipPayDialogHelper.window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Half the screen height plus 150 px, with at least 950 px: a 1920 px screen
                    // gives 960 + 150 = 1110, while 1280 px gives 790, raised to 950. Width is the
                    // full screen.
                    int height = metrics.heightPixels / 2 + 150;
                    attributes.height = height < 950 ? 950 : height;
                    attributes.width = metrics.widthPixels;
                    ClipPayDialogHelper.window.setAttributes(attributes);
                    if (ClipPayDialogHelper.orderInfo.colors.size() > 0) {
                        // One oval swatch per order color, with its index as view id and a 6 dp
                        // gap before every swatch but the first.
                        for (int i = 0; i < ClipPayDialogHelper.orderInfo.colors.size(); i++) {
                            View swatch = new View(ClipPayDialogHelper.context);
                            String color = ClipPayDialogHelper.orderInfo.colors.get(i);
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.OVAL);
                            drawable.setColor(BeautifyUtils.parseHexColor(color));
                            drawable.setStroke(1, ClipPayDialogHelper.context.getResources().getColor(R.color.lightGray));
                            // The 15 px intrinsic size does not decide the shown size; the layout
                            // params below size each swatch to 15 dp converted to pixels.
                            drawable.setSize(15, 15);
                            swatch.setBackground(drawable);
                            swatch.setId(i);
                            float swatchDp = 15;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    BeautifyUtils.dp2px(ClipPayDialogHelper.context, swatchDp),
                                    BeautifyUtils.dp2px(ClipPayDialogHelper.context, swatchDp));
                            if (i != 0) {
                                params.leftMargin = BeautifyUtils.dp2px(ClipPayDialogHelper.context, 6.0F);
                            }
                            ClipPayDialogHelper.colorsLayout.addView(swatch, params);
                        }
                    }
                }
                ClipPayDialogHelper.dialog.show();
                // The dismiss listener is set again after each show.
                ClipPayDialogHelper.dialog.setOnDismissListener(new EmptyDismissListener());
                return;
            }
            //显示蒙层
            submitButton.setEnabled(false);
            tipText.setVisibility(View.GONE);
            ((GradientDrawable) submitButton.getBackground()).setColor(activity.getResources().getColor(R.color.base_tab_default_font_color));
            maskLayout.setVisibility(View.VISIBLE);
            Activity host = activity;
            WeakReference<Activity> activityRef = new WeakReference<>(host);
            // fragmentRef holds null, so the picker is always started from the activity below.
            WeakReference<Fragment> fragmentRef = new WeakReference<>(null);
            // 配置图片选择器：单选一张图片
            PictureSelectionConfig config = PictureSelectionConfig.InstanceHolder.INSTANCE;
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
            config.zoomAnim = false;
            config.freeStyleCropEnabled = false;
            config.hideBottomControls = true;
            config.showCropFrame = true;
            config.showCropGrid = true;
            config.scaleEnabled = true;
            config.rotateEnabled = true;
            config.previewEggs = false;
            config.synOrAsy = true;
            config.isSingleDirectReturn = true;
            config.isDragFrame = true;
            config.outputCameraPath = "";
            config.compressSavePath = "";
            config.suffixType = ".JPEG";
            config.sizeMultiplier = 0.5F;
            config.selectionMedias = new ArrayList<>();
            config.chooseMode = 1;
            config.themeStyleId = R.style.picture_default_style;
            config.maxSelectNum = 1;
            config.minSelectNum = 1;
            config.isCamera = false;
            config.imageSpanCount = 4;
            config.isCompress = true;
            config.suffixType = ".jpg";
            config.zoomAnim = true;
            config.isSingleDirectReturn = true;
            config.synOrAsy = true;
            config.overrideWidth = 200;
            config.overrideHeight = 200;
            config.minimumCompressSize = 100;
            // A rapid repeated click skips launching the picker.
            if (!UpdateUtils.isFastClick()) {
                Activity current = activityRef.get();
                if (current != null) {
                    Intent intent = new Intent(current, PictureSelectorActivity.class);
                    Fragment hostFragment = fragmentRef.get();
                    if (hostFragment != null) {
                        hostFragment.startActivityForResult(intent, 188);
                    } else {
                        current.startActivityForResult(intent, 188);
                    }
                    // The picker slides in with picker_enter, and this activity gets no exit
                    // animation.
                    current.overridePendingTransition(R.anim.picker_enter, 0);
                }
            }
        }
    };

    /**
     * Builds a white oval with a 3 px ring in the given hex color, sized SWATCH_SIZE pixels
     * square.
     */
    public final GradientDrawable createSwatchDrawable(String hexColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getResources().getColor(R.color.white)); // 设置背景色为白色
        drawable.setStroke(3, BeautifyUtils.parseHexColor(hexColor)); // 设置边框线
        drawable.setSize(SWATCH_SIZE, SWATCH_SIZE); // 设置宽度和高度
        return drawable;
    }

    /**
     * 关闭当前页
     */
    @Override
    public void close() {
        // Once any upload response has filled resultMap, closing asks for confirmation and
        // finishes only when the dialog's callback receives true.
        if (resultMap.size() != 0) {
            BeautifyUtils.showConfirmDialog(activity, "温馨提示", "确定要退出吗？\n退出后将丢失已处理的照片！", "确定退出", "考虑一下", new Callback() {
                @Override
                public void onResult(Object result) {
                    if ((boolean) result) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }
}
