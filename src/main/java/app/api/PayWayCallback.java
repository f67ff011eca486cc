package app.api;

import org.json.JSONObject;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Turns the pay/order reply into the payment request: way "2" (WeChat) gives a PayReq, any other
 * way the Alipay order string 'orderstr'. A non-JSONObject result or a missing key passes false.
 */
public class PayWayCallback implements Callback {
    public final String way;
    public final Callback next;

    public PayWayCallback(OrderClient orderClient, String way, Callback next) {
        this.way = way;
        this.next = next;
    }

    @Override
    public void onResult(Object result) {
        try {
            JSONObject jsonObject = (JSONObject) result;
            if ("2".equals(way)) {
                PayReq req = new PayReq();
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.packageValue = jsonObject.getString("package");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.sign = jsonObject.getString("sign");
                next.onResult(req);
            } else {
                next.onResult(jsonObject.getString("orderstr"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            next.onResult(false);
        }
    }
}
