/*
 * Order requests built on ApiClient. Each method sets errorCallback to the caller's callback,
 * points apiPath at an order endpoint, adds the stored 'uid' preference and request-specific
 * fields to params, and posts the form. createOrder hands success data to PayWayCallback, while
 * fetchOrderInfo parses the reply into an OrderInfo itself. The context must be an Activity,
 * because both methods cast it to read the preference.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import model.DrawSpec;
import model.OrderInfo;
import app.util.BeautifyUtils;

public class OrderClient extends ApiClient {
    public OrderClient(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Sends the 'uid' argument as 'no' and isShowCloth as 'price', alongside 'way' and 'color'.
     * The reply goes to a PayWayCallback built from this client, way and callback, while server
     * errors reach callback directly.
     */
    public void createOrder(String uid, String way, String isShowColor, String isShowCloth, Callback callback){
        this.errorCallback = callback;
        apiPath = "pay/order";
        params.put("uid", BeautifyUtils.getStringPref( (Activity)context, "uid" ));
        params.put("no", uid);
        params.put("way", way);
        params.put("color", isShowColor);
        params.put("price", isShowCloth);
        postForm(new PayWayCallback(this, way, callback));
    }

    /**
     * Posts the order number to pay/info and maps the reply into an OrderInfo for callback. Any
     * parse error sends false instead.
     */
    public void fetchOrderInfo(String orderNo, Callback callback){
        this.errorCallback = callback;
        apiPath = "pay/info";
        params.put("uid", BeautifyUtils.getStringPref( (Activity)context, "uid" ));
        params.put("no", orderNo);
        postForm(new Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = (JSONObject)result;
                    OrderInfo orderInfo = new OrderInfo();
                    // The values of id, spec_id, pway and uid are dropped, but each key must still
                    // hold an int, or the whole parse fails with false.
                    jsonObject.getInt("id");
                    orderInfo.name = jsonObject.getString("name");
                    orderInfo.clothPrice = jsonObject.getDouble("cloth_price");
                    orderInfo.price = jsonObject.getDouble("price");
                    orderInfo.orderNo = jsonObject.getString("ordno");
                    orderInfo.clothName = jsonObject.getString("cloth_name");
                    orderInfo.color = jsonObject.getString("color");
                    orderInfo.doType = jsonObject.getInt("do_type");
                    orderInfo.picName = jsonObject.getString("pic_name");
                    jsonObject.getInt("spec_id");
                    jsonObject.getInt("pway");
                    orderInfo.state = jsonObject.getInt("state");
                    orderInfo.payStatus = jsonObject.getInt("status");
                    orderInfo.createTime = jsonObject.getInt("ctime");
                    jsonObject.getInt("uid");
                    orderInfo.colorPrice = jsonObject.getDouble("color_price");
                    orderInfo.isMailed = jsonObject.getInt("is_send");
                    orderInfo.isDownloaded = jsonObject.getInt("is_down");
                    // 'specs' is optional. When it is absent, spec and specType are not assigned.
                    // When it is present, every key read below is required.
                    JSONObject specObject = jsonObject.optJSONObject("specs");
                    if(specObject != null){
                        DrawSpec drawSpec = new DrawSpec();
                        drawSpec.id = specObject.getInt("id");
                        // Prices are read as doubles, as on the order, so 12.5 stays 12.5.
                        drawSpec.clothPrice = specObject.getDouble("cloth_price");
                        drawSpec.price = specObject.getDouble("price");
                        specObject.getString("colors");
                        drawSpec.heightMm = specObject.getInt("height");
                        drawSpec.widthMm = specObject.getInt("width");
                        specObject.getInt("is_hot");
                        drawSpec.heightPx = specObject.getInt("px_h");
                        drawSpec.widthPx = specObject.getInt("px_w");
                        drawSpec.kbMax = specObject.getInt("max_size");
                        drawSpec.kbMin = specObject.getInt("min_size");
                        // The spec's type_id is stored on the order, not on the DrawSpec.
                        orderInfo.specType = specObject.getInt("type_id");
                        drawSpec.name = specObject.getString("name");
                        orderInfo.spec = drawSpec;
                    }
                     callback.onResult(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                }
            }
        });
    }
}
