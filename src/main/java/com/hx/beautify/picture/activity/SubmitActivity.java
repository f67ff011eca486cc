/*
 * Shows an order summary for the picture spec and purchase details passed in the launching Intent,
 * lets the user pick Alipay or WeChat and an optional all-colours add-on, then creates and pays an
 * order. onCreate builds a preview on the chosen background colour and sets totalPrice to the base
 * price plus any cloth price; checkedListener adds or removes the all-colours price. The first buy
 * tap posts the order to "pay/idpay", and startPay pays the returned number and stores it in
 * pendingOrderNo. onResume checks that pending order and, once it is paid, offers to open
 * OrdersActivity. Pay-way state lives in static fields shared by all instances and reset in
 * onCreate.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.Callback;
import app.api.OrderClient;
import app.api.CreateOrderCallback;

import app.wechat.BaseTitleActivity;

import app.picture.callbacks.PayResultCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import model.BuyInfo;
import model.ColorItem;
import model.DrawSpec;
import model.OrderInfo;

import app.util.BeautifyUtils;

public class SubmitActivity extends BaseTitleActivity {
    /**
     * Static so the static selectPayWay can reach them; each onCreate overwrites them with the
     * views of the newest instance.
     */
    public static CheckBox alipayCheckBox;
    public static CheckBox wxCheckBox;
    public static LinearLayout picLayout;
    public static LinearLayout allColorsLayout;
    public static LinearLayout addColorsLayout;
    public static LinearLayout footerLayout;
    /**
     * Holds the viewId of the outermost selectPayWay call, which need not be the box now checked:
     * unchecking the WeChat box stores the WeChat id while Alipay ends up selected.
     */
    public static int checkedId;
    /**
     * 1 means Alipay and 2 means WeChat; the value is sent as "way" when the order is created and
     * again to createOrder when paying.
     */
    public static int payWay = 2;
    /**
     * Created and registered once per process, then kept by every later instance.
     */
    public static IWXAPI wxApi;
    public BuyInfo buyInfo;
    public double totalPrice;
    public DrawSpec spec;
    public TextView sizeTextView;
    public TextView totalPriceTextView;
    /**
     * Set by startPay; while it is null the next buy tap creates a new order, and otherwise
     * onResume checks its payment status.
     */
    public String pendingOrderNo;
    public boolean allColorsChecked = false;
    /**
     * Shared by the all-colours box and both pay boxes, told apart by view id.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int viewId = buttonView.getId();
            if (viewId == R.id.sbt_colors_ckb) {
                allColorsChecked = isChecked;
                // The order made so far has the old colour and price, so the next buy makes a new one.
                pendingOrderNo = null;
                // Worked example: totalPrice 10.0 and allColorsPrice 5.0 give 15.0 when checked
                // and 10.0 again when unchecked.
                totalPrice = BeautifyUtils.addPrecise(totalPrice, isChecked ? spec.allColorsPrice : -spec.allColorsPrice);
                totalPriceTextView.setText(formatPrice(totalPrice));
            } else {
                // Pay boxes go through selectPayWay, which keeps exactly one of them checked.
                selectPayWay(buttonView.getId(), isChecked);
            }
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The Alipay row skips this block and reaches the selectPayWay call at the end; the
            // WeChat row and the buy button return early, and any other id does nothing.
            if (id != R.id.pop_alipay_ll) {
                if (id == R.id.pop_wxpay_ll) {
                    selectPayWay(R.id.pop_wx_ckb, true);
                    return;
                }
                if (id == R.id.sbt_buy_tv) {
                    // The drawing screen, if one is alive, is closed before the order goes out.
                    if (PicdrawActivity.instance != null) {
                        PicdrawActivity.instance.finish();
                    }
                    // Only the first purchase tap creates an order. Later taps pay the stored
                    // pendingOrderNo again, until the all-colours choice changes.
                    if (pendingOrderNo == null) {
                        OrderClient client = new OrderClient(activity);
                        String name = spec.name;
                        String downName = buyInfo.downName;
                        String cloth = buyInfo.clothId + "";
                        // The colour gets an "-all" suffix when the add-on is chosen, so colour c
                        // is sent as "c-all"; startPay builds the same string.
                        String color = buyInfo.color + (allColorsChecked ? "-all" : "");
                        String specId = spec.id + "";
                        String clothPrice = "" + spec.clothPrice;
                        String picName = buyInfo.picName;
                        String type = buyInfo.type + "";
                        // The price goes out as Java's double text, so 15.0 becomes "15.0".
                        String price = "" + totalPrice;
                        String way = payWay + "";
                        String remark = buyInfo.remark;
                        // The same handler is also stored as client.errorCallback. A String result
                        // is the new order number and is paid at once; anything else shows a toast
                        // and closes the screen.
                        Callback callback = client.errorCallback = new Callback() {
                            @Override
                            public void onResult(Object orderNo) {
                                if (orderNo instanceof String) {
                                    startPay(SubmitActivity.this, (String) orderNo);
                                } else {
                                    BeautifyUtils.showToast(activity, "下单失败，请重试");
                                    finish();
                                }
                            }
                        };
                        client.apiPath = "pay/idpay";
                        // The user id is read from stored preferences through the client's
                        // context.
                        client.params.put("uid", BeautifyUtils.getStringPref((Activity) client.context, "uid"));
                        client.params.put("name", name);
                        client.params.put("pic_name", picName);
                        client.params.put("down_name", downName);
                        client.params.put("color", color);
                        client.params.put("type", type);
                        client.params.put("spec_id", specId);
                        client.params.put("cloth_price", clothPrice);
                        client.params.put("cloth", cloth);
                        client.params.put("price", price);
                        client.params.put("remark", remark);
                        client.params.put("way", way);
                        // CreateOrderCallback receives the client and the handler above.
                        client.postForm(new CreateOrderCallback(client, callback));
                    } else {
                        // Reuses the stored order, so the server sees no second order for the same
                        // choice.
                        startPay(SubmitActivity.this, pendingOrderNo);
                    }
                    return;
                }
                return;
            }
            selectPayWay(R.id.pop_alipy_ckb, true);
        }
    };

    /**
     * Checking the Alipay box or unchecking the WeChat one selects Alipay (payWay 1), anything else
     * WeChat (2); both boxes are set to match. setChecked fires checkedListener for each box whose
     * state changes, so this method runs again from inside itself with the same outcome.
     */
    public static void selectPayWay(int viewId, boolean isChecked) {
        if ((viewId == R.id.pop_alipy_ckb) == isChecked) {
            alipayCheckBox.setChecked(true);
            wxCheckBox.setChecked(false);
            payWay = 1;
        } else {
            wxCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
            payWay = 2;
        }
        checkedId = viewId;
    }

    /**
     * A fast repeat tap returns before anything is stored or sent. Otherwise the order number is
     * kept for later taps and for onResume, and payment is requested with the current payWay,
     * colour suffix and totalPrice.
     */
    public static void startPay(SubmitActivity dialogContext, String orderNo) {
        if (BeautifyUtils.isFastClick()) {
            return;
        }
        dialogContext.pendingOrderNo = orderNo;
        new OrderClient(dialogContext.activity).createOrder(
                orderNo,
                payWay + "",
                dialogContext.buyInfo.color + (dialogContext.allColorsChecked ? "-all" : ""),
                dialogContext.totalPrice + "",
                new PayResultCallback(dialogContext)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of work here matters: the pay boxes and statics are set first, then spec and
        // buyInfo, which every later step dereferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        initTitleBar(true, "提交订单", false);

        alipayCheckBox = findViewById(R.id.pop_alipy_ckb);
        alipayCheckBox.setOnCheckedChangeListener(checkedListener);
        wxCheckBox = findViewById(R.id.pop_wx_ckb);
        wxCheckBox.setOnCheckedChangeListener(checkedListener);
        // Reset because the static pay state may still hold the choice of an earlier instance;
        // WeChat is the default.
        checkedId = R.id.pop_wx_ckb;
        payWay = 2;
        footerLayout = findViewById(R.id.sbt_footer);

        Intent intent = getIntent();
        // Each field is assigned only when its extra is present, but the code below dereferences
        // both, so the launching Intent must carry both extras.
        if (intent.getSerializableExtra("spec") != null) {
            spec = (DrawSpec) intent.getSerializableExtra("spec");
        }
        if (intent.getSerializableExtra("buyInfo") != null) {
            buyInfo = (BuyInfo) intent.getSerializableExtra("buyInfo");
        }

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this.activity, null);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }

        LinearLayout alipayLayout = findViewById(R.id.pop_alipay_ll);
        alipayLayout.setOnClickListener(clickListener);
        LinearLayout wxPayLayout = findViewById(R.id.pop_wxpay_ll);
        wxPayLayout.setOnClickListener(clickListener);

        picLayout = findViewById(R.id.sbt_pic_imv_ll);

        SimpleDraweeView draweeView = new SimpleDraweeView(activity);
        // 预览尺寸过大时减半，过小时加倍
        int w = spec.widthPx, h = spec.heightPx;
        if (w > 600 || h > 600) {
            w /= 2;
            h /= 2;
        } else if (w < 200 || h < 200) {
            w *= 2;
            h *= 2;
        }
        draweeView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        // 设置间隔
        int padding = 0;
        draweeView.setPadding(padding, padding, padding, padding);
        String bgColor = buyInfo.color;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // buyInfo.color is parsed as a hex colour string to fill the preview background.
        gradientDrawable.setColor(BeautifyUtils.parseHexColor(bgColor));
        int strokeWidth = 1;
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(R.color.base_tab_default_font_color));
        draweeView.setBackground(gradientDrawable);
        String imageUrl = buyInfo.imageUrl;

        // Without an image URL a local path is built. With picName p, beauty on and clothId 3 it
        // gives "temp/p_beauty_cloth_3.png"; beauty on with clothId 0 gives "temp/p_beauty0.png";
        // beauty off with clothId 0 gives "temp/p.png".
        if (imageUrl == null) {
            String imagePath = "temp/";
            String imageShape = "##.png";
            String clothStr = "";
            if (buyInfo.beauty) {
                clothStr = buyInfo.clothId > 0 ? "_beauty_cloth_" + buyInfo.clothId : "_beauty" + buyInfo.clothId;
            } else if (buyInfo.clothId > 0) {
                clothStr = "_cloth_" + buyInfo.clothId;
            }
            imageUrl = (imagePath + buyInfo.picName + imageShape).replace("##", clothStr);
        }

        BeautifyUtils.loadImage(imageUrl, draweeView);
        picLayout.addView(draweeView);

        // The total starts at the spec price; the cloth price is added only when clothId is
        // positive, and the cloth row is hidden otherwise.
        totalPrice = spec.price;
        ((TextView) findViewById(R.id.sbt_price_tv)).setText("¥" + spec.price);
        LinearLayout clothLayout = findViewById(R.id.sbt_change_cloth_ll);
        if (buyInfo.clothId > 0) {
            totalPrice = BeautifyUtils.addPrecise(totalPrice, spec.clothPrice);
            ((TextView) findViewById(R.id.sbt_cloth_price_tv)).setText("¥" + spec.clothPrice);
        } else {
            clothLayout.setVisibility(View.GONE);
        }

        sizeTextView = findViewById(R.id.sbt_size_tv);
        // The cm variable holds millimetres. With 413x531 px and 35x45 mm the text is "413 x 531px
        // | 35 x 45mm". If only one pair is positive, only that pair is shown, and if neither is
        // positive the text is empty.
        String cm = spec.widthMm > 0 ? spec.widthMm + " x " + spec.heightMm + "mm" : "";
        String px = spec.widthPx > 0 ? spec.widthPx + " x " + spec.heightPx + "px" : "";
        String text = (!px.equals("") && !cm.equals("")) ? px + " | " + cm : cm.equals("") ? px : cm;
        sizeTextView.setText(text);

        totalPriceTextView = findViewById(R.id.sbt_total_price_tv);
        totalPriceTextView.setText(formatPrice(totalPrice));

        TextView buyBtn = findViewById(R.id.sbt_buy_tv);
        buyBtn.setOnClickListener(clickListener);

        allColorsLayout = findViewById(R.id.sbt_all_colors_ll);
        addColorsLayout = findViewById(R.id.sbt_add_colors_ll);
        CheckBox allColorsCheckBox = findViewById(R.id.sbt_colors_ckb);
        allColorsCheckBox.setOnCheckedChangeListener(checkedListener);
        // The all-colours offer appears only with at least three base colours, each drawn as a
        // 16dp swatch.
        if (spec.baseColors.size() < 3) {
            allColorsLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < spec.baseColors.size(); i++) {
                View colorView = new View(activity);
                ColorItem item = spec.baseColors.get(i);
                // Names that contain 白 but are not exactly 白色 get a radial gradient from white
                // into the item colour. Every other colour gets a flat oval with a light grey
                // outline.
                if (!item.name.equals("白色") && item.name.indexOf("白") != -1) {
                    int radius = BeautifyUtils.dp2px(this.activity, 16);
                    int[] colors = new int[]{BeautifyUtils.parseHexColor("ffffff"), BeautifyUtils.parseHexColor(item.src)};
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    gradientDrawable.setGradientRadius(radius);
                    gradientDrawable.setCornerRadius(BeautifyUtils.dp2px(this.activity, 16) / 2);
                    colorView.setBackground(gradientDrawable);
                } else {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setColor(BeautifyUtils.parseHexColor(item.src));
                    strokeWidth = 1;
                    gradientDrawable.setStroke(strokeWidth, getResources().getColor(R.color.lightGray));
                    gradientDrawable.setSize(16, 16);
                    colorView.setBackground(gradientDrawable);
                }
                // Each swatch's view id is its index in spec.baseColors.
                colorView.setId(i);
                // The layout params fix each swatch at 16dp square; swatches after the first get a
                // 6dp left gap.
                LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(BeautifyUtils.dp2px(this.activity, 16), BeautifyUtils.dp2px(this.activity, 16));
                if (i != 0) {
                    addLayoutParams.leftMargin = BeautifyUtils.dp2px(this.activity, 6);
                }
                addColorsLayout.addView(colorView, addLayoutParams);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while an order number is stored, so a payment finished in another
        // app is picked up here.
        if (pendingOrderNo != null && pendingOrderNo.length() > 0) {
            new OrderClient(activity).fetchOrderInfo(pendingOrderNo, new Callback() {

                @Override
                public void onResult(Object response) {
                    if (response instanceof OrderInfo) {
                        OrderInfo info = (OrderInfo) response;
                        // A paid order hides the footer and shows a dialog; only an explicit
                        // confirm opens OrdersActivity and closes this screen.
                        if (info.payStatus == 1) { // 已付款
                            footerLayout.setVisibility(View.GONE);
                            BeautifyUtils.showSimpleConfirmDialog(
                                    activity,
                                    "温馨提示",
                                    "订单支付成功，快去下载吧！",
                                    "去下载",
                                    new Callback() {
                                        @Override
                                        public void onResult(Object isConfirmed) {
                                            if (isConfirmed instanceof Boolean && (boolean) isConfirmed) {
                                                startActivity(new Intent(activity, OrdersActivity.class));
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
            });
        }
    }

    /**
     * The fixed label before the amount is five characters long, so every span starts at index 5
     * and covers only the amount. For example, 15.0 gives "¥15.0", five characters, and the spans
     * cover indices 5 to 10.
     */
    public final SpannableString formatPrice(double totalPrice) {
        String moneyStr = "¥" + totalPrice;
        SpannableString ss = new SpannableString("应付金额：" + moneyStr);

        // 修改颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)), 5, moneyStr.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 加粗
        ss.setSpan(new StyleSpan(Typeface.BOLD), 5, moneyStr.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The amount is also drawn at 16dp, converted to pixels.
        ss.setSpan(new AbsoluteSizeSpan(BeautifyUtils.dp2px(this.activity, 16)), 5, moneyStr.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }
}
