/*
 * Starts payment for an order created by PayDialogHelper, choosing the route from that class's
 * static payType.
 */
package app.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;

import app.api.Callback;
import app.util.AlipayHelper;

public class PayCallback implements Callback {
    @Override
    public void onResult(Object object) {
        if (PayDialogHelper.payType == 2) {
            // Type 2 sends a WeChat PayReq through the shared wxApi; a result of any other class
            // is ignored.
            if (object instanceof PayReq) PayDialogHelper.wxApi.sendReq((PayReq) object);
        } else {
            AlipayHelper alipay = new AlipayHelper(((Activity) PayDialogHelper.context));
            // Any other pay type expects a String result, or the cast throws.
            alipay.pay((String) object);
        }
    }
}
