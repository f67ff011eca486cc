/*
 * Passes next the 'no' string from a JSONObject result. If the result is not a JSONObject or lacks
 * 'no', the stack trace is printed and next gets false instead.
 */
package app.api;

import org.json.JSONObject;

public class CreateOrderCallback implements Callback {
    public final Callback next;

    public CreateOrderCallback(OrderClient orderClient, Callback next) {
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
