/*
 * Builds and shows a bottom sheet for paying an existing order, keeping its widgets and choices in
 * shared static fields. show caches the sheet and reuses it while the same context and OrderInfo
 * are passed; otherwise it rebuilds it. The WeChat API object is created and registered only on
 * the first call. Inside the sheet, the row and checkbox listeners keep the two payment checkboxes
 * exclusive through selectPayType. The buy button creates the order with the chosen payType and
 * hands the reply to PayCallback, which reads payType and wxApi from here.
 */
package app.wechat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.OrderClient;
import app.util.BeautifyUtils;
import model.OrderInfo;

public class PayDialogHelper {
    /**
     * 1 means alipay and 2 means WeChat; PayCallback branches on this value.
     */
    public static int payType = 2;
    public static int selectedId;
    public static Dialog dialog;
    public static Window window;
    public static View contentView;
    public static CheckBox wxCheckBox;
    public static CheckBox alipayCheckBox;
    public static Context context;
    public static IWXAPI wxApi;
    public static OrderInfo orderInfo;

    public static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id;
            boolean check;
            switch (v.getId()){
                // Tapping either row is treated as checking that row's checkbox.
                case R.id.pop_alipay_ll:
                    id = R.id.pop_alipy_ckb;
                    check = true;
                    selectPayType(id, check);
                    break;
                case R.id.pop_wxpay_ll:
                    id = R.id.pop_wx_ckb;
                    check = true;
                    selectPayType(id, check);
                    break;
                case R.id.pop_buy_tv:
                    // Quick repeated taps, as judged by BeautifyUtils.isFastClick, are dropped
                    // before any order is created.
                    if (BeautifyUtils.isFastClick()) return;
                    OrderClient client = new OrderClient(context);
                    // Only the order number and pay type are filled in; the two middle arguments
                    // are passed empty.
                    client.createOrder(orderInfo.orderNo, payType + "", "", "", new PayCallback());
                    // The sheet is dismissed right after createOrder is called.
                    dialog.dismiss();
                    break;
                case R.id.pop_close:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public static CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean checked) {
            int id = view.getId();
            // Every checkbox change ends up here, including changes made inside selectPayType.
            selectPayType(id, checked);
        }
    };

    /**
     * 选择支付方式
     * @param id 选择id
     * @param checked 是否选中
     */
    public static void selectPayType(int id, boolean checked) {
        // Checked alipay or unchecked WeChat gives type 1; checked WeChat or unchecked alipay
        // gives type 2. Unchecking a box therefore moves the selection to the other box rather
        // than leaving none selected.
        if((id == R.id.pop_alipy_ckb) == checked) {
            alipayCheckBox.setChecked(true);
            wxCheckBox.setChecked(false);
            payType = 1;
        } else {
            wxCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
            payType = 2;
        }
        selectedId = id;
    }

    /**
     * 显示购买对话框
     * @param context 上下文
     * @param orderInfo 订单信息
     */
    public static void show(Context context, OrderInfo orderInfo) {
        // The sheet is rebuilt for another host or another order, so it shows that order's price.
        if (PayDialogHelper.context != context || PayDialogHelper.orderInfo != orderInfo) dialog = null;

        // Assigned before building, so the price text and the later buy click use this order.
        PayDialogHelper.context = context;
        PayDialogHelper.orderInfo = orderInfo;

        // Created with the first context passed and kept for later calls, even when the sheet is
        // rebuilt for a new context.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        // On reuse only show() runs, so the previous payment choice and checkbox states carry
        // over.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.pop_dialog_bottom_full);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.pop_share_animation);  //添加动画
            contentView = View.inflate(context, R.layout.pop_gateway, null);
            TextView priceTv = contentView.findViewById(R.id.pop_total_price_tv);
            // For price 25.0 the text is "应付金额：¥25.0", and the spans below cover indices 5 to 10,
            // the "¥25.0" part.
            String price = "¥" + PayDialogHelper.orderInfo.price;
            SpannableString totalPrice = new SpannableString("应付金额：" + price);
            totalPrice.setSpan(new ForegroundColorSpan(PayDialogHelper.context.getResources().getColor(R.color.appColor)), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalPrice.setSpan(new StyleSpan(Typeface.BOLD), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            totalPrice.setSpan(new AbsoluteSizeSpan(BeautifyUtils.dp2px(PayDialogHelper.context, 16)), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            priceTv.setText(totalPrice);
            TextView buyBtn = contentView.findViewById(R.id.pop_buy_tv);
            buyBtn.setOnClickListener(clickListener);
            alipayCheckBox = contentView.findViewById(R.id.pop_alipy_ckb);
            alipayCheckBox.setOnCheckedChangeListener(checkedListener);
            wxCheckBox = contentView.findViewById(R.id.pop_wx_ckb);
            wxCheckBox.setOnCheckedChangeListener(checkedListener);
            // A freshly built sheet starts on WeChat; this sets only the fields, not the
            // checkboxes themselves.
            selectedId = R.id.pop_wx_ckb;
            payType = 2;
            LinearLayout alipay = contentView.findViewById(R.id.pop_alipay_ll);
            alipay.setOnClickListener(clickListener);
            LinearLayout wxpay = contentView.findViewById(R.id.pop_wxpay_ll);
            wxpay.setOnClickListener(clickListener);
            View closeBtn = contentView.findViewById(R.id.pop_close);
            closeBtn.setOnClickListener(clickListener);

            window.setContentView(contentView);
            WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值

            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            params.height = BeautifyUtils.dp2px(context, 260);                 //高度设置为260dp
            params.width = metrics.widthPixels;                  //宽度设置为屏幕
            window.setAttributes(params);
        }
        dialog.show();
        // The listener is replaced on each show and does nothing when the sheet closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }
}
