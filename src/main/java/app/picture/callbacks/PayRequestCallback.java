/*
 * Starts client-side payment once the server returns payment parameters. With way 2 a PayReq is
 * sent through OrderinfoActivity.wxApi; any other way passes the result string to AlipayHelper.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.OrderinfoActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.api.Callback;
import app.util.AlipayHelper;

/**
 * 支付 提交回调
 */
public class PayRequestCallback implements Callback {
    public final OrderinfoActivity orderinfoActivity;

    @Override
    public void onResult(Object result) {
        if (orderinfoActivity.way == 2) {
            // For way 2, a result that is not a PayReq is dropped.
            if (result instanceof PayReq) {
                OrderinfoActivity.wxApi.sendReq((PayReq) result);
            }
        } else {
            new AlipayHelper(orderinfoActivity.activity).pay((String) result);
        }
    }

    public PayRequestCallback(OrderinfoActivity orderinfoActivity) {
        this.orderinfoActivity = orderinfoActivity;
    }
}
