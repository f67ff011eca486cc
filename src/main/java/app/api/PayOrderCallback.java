/*
 * Turns a JSONObject reply into its 'no' string for next. If the result is not a JSONObject or has
 * no 'no', next gets false, and the OrderClient argument is not kept.
 */
package app.api;

import org.json.JSONObject;

public class PayOrderCallback implements Callback {
    public final Callback next;

    public PayOrderCallback(OrderClient orderClient, Callback next) {
        this.next = next;
    }

    @Override
    public void onResult(Object result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject)result;
            next.onResult(jsonObject.getString("no"));
        } catch (Exception e) {
            e.printStackTrace();
            next.onResult(false);
        }
    }
}
