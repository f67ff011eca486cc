/*
 * Passes the msg string from a JSON object reply to the wrapped callback, or false when the reply
 * is not an object or has no msg.
 */
package app.api;

import org.json.JSONObject;

public class MessageParser implements Callback {
    public final Callback callback;

    public MessageParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;
            callback.onResult(jo.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
