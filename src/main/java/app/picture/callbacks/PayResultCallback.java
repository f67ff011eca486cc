/*
 * Passes the result of an order request to a payment client. When the static payWay is 2, the
 * result goes to the WeChat open SDK as a PayReq. Otherwise it goes to AlipayHelper as an order
 * string.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.SubmitActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.api.Callback;
import app.util.AlipayHelper;

public class PayResultCallback implements Callback {
    public final SubmitActivity activity;

    public PayResultCallback(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (SubmitActivity.payWay == 2) {
            // On the WeChat path a result of any other type is dropped, so no payment screen
            // opens.
            if (result instanceof PayReq) {
                SubmitActivity.wxApi.sendReq((PayReq) result);
            }
        } else {
            // 支付宝付款
            new AlipayHelper(activity.activity).pay((String) result);
        }
    }
}
