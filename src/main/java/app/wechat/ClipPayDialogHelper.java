/*
 * Shared static state and handlers for a pay sheet that buys a clip order. The row and checkbox
 * listeners keep the two payment checkboxes exclusive and record payType. The colours checkbox
 * switches the shown amount, and the buy button posts the order form and dismisses the sheet. All
 * fields are statics, so context, orderInfo, dialog, priceView and both checkboxes must be
 * assigned before any listener fires. The price sent to the server is the static price last
 * written by buildPriceText, so the shown and submitted amounts match.
 */
package app.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.api.OrderClient;
import app.api.PayOrderCallback;
import app.util.BeautifyUtils;
import model.BuyInfo;

public class ClipPayDialogHelper {
    /**
     * 1 selects the alipay box and 2 the WeChat box; 2 is the starting value.
     */
    public static int payType = 2;
    public static boolean useColorPrice;
    public static int selectedId;
    public static Dialog dialog;
    public static Window window;
    public static View contentView;
    public static CheckBox wxCheckBox;
    public static CheckBox alipayCheckBox;
    public static Context context;
    public static IWXAPI wxApi;
    public static BuyInfo orderInfo;
    /**
     * Amount currently shown; it is written as a side effect of buildPriceText and sent as the
     * price parameter.
     */
    public static double price;
    public static LinearLayout colorsLayout;
    public static TextView priceView;

    public static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id;
            boolean check;
            switch (v.getId()){
                // Tapping a whole row acts like checking that row's box.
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
                    int type = orderInfo.type;
                    // Only order types 2 and 3 post a form; any other type just closes the sheet
                    // without ordering.
                    if (type == 2 || type ==3){
                        OrderClient client = new OrderClient(context);
                        String name = orderInfo.name;
                        String pic_name = orderInfo.picName;
                        String color;
                        // With the all-colours option on, a colour such as "red" is sent as
                        // "red-all".
                        if (useColorPrice) {
                            color = orderInfo.color + "-all";
                        } else {
                            color = orderInfo.color;
                        }
                        String clickType = orderInfo.type + "";
                        String p = price + "";
                        String payWay = payType + "";
                        // The same callback is set as errorCallback and also handed to
                        // PayOrderCallback. OrderInfoCallback opens the order page when it gets a
                        // String order number and shows a toast otherwise.
                        OrderInfoCallback callback = new OrderInfoCallback();
                        client.errorCallback = callback;
                        client.apiPath = "pay/clip";
                        // The uid comes from preferences, and client.context must be an Activity
                        // for this cast.
                        client.params.put("uid", BeautifyUtils.getStringPref((Activity) client.context, "uid"));
                        client.params.put("name", name);
                        client.params.put("color", color);
                        client.params.put("pic_name", pic_name);
                        client.params.put("type", clickType);
                        client.params.put("price", p);
                        client.params.put("way", payWay);
                        client.postForm(new PayOrderCallback(client, callback));
                    }
                    // The sheet is dismissed right after postForm is called, for every order type.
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
            if (id == R.id.pop_colors_ckb) {
                // When checked, the amount is orderInfo.price combined with allColorsPrice through
                // BeautifyUtils.addPrecise; when unchecked, it is the base price. Either way,
                // buildPriceText also updates the static price.
                priceView.setText(buildPriceText(checked ? BeautifyUtils.addPrecise(orderInfo.price, orderInfo.allColorsPrice) : orderInfo.price));
                useColorPrice = checked;
            } else selectPayType(id, checked);
        }
    };

    public static void selectPayType(int id, boolean checked) {
        // Comparing the two booleans picks the box. Checking alipay or unchecking WeChat selects
        // alipay (1); checking WeChat or unchecking alipay selects WeChat (2). Each setChecked
        // that changes a box re-enters checkedListener, and that nested call resolves to the same
        // choice.
        if((id == R.id.pop_alipy_ckb) == checked) {
            alipayCheckBox.setChecked(true);
            wxCheckBox.setChecked(false);
            payType = 1;
        } else {
            wxCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
            payType = 2;
        }
        // Records the box that triggered the change, which may be the one just unchecked.
        selectedId = id;
    }

    public static SpannableString buildPriceText(double amount) {
        // For amount 9.9 this gives "¥9.9", which is four characters. The spans below therefore
        // cover indices 5 to 9, right after the five-character label.
        String price = "¥" + amount;
        ClipPayDialogHelper.price = amount;
        SpannableString totalPrice = new SpannableString("应付金额：" + price);
        totalPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.appColor)), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPrice.setSpan(new StyleSpan(Typeface.BOLD), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        totalPrice.setSpan(new AbsoluteSizeSpan(BeautifyUtils.dp2px(context, 16)), 5, 5 + price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return totalPrice;
    }
}
