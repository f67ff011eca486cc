/*
 * Reports true only when the reply's up field is the string "1"; any other value, a missing field
 * or a non-object reply gives false.
 */
package app.api;

import org.json.JSONObject;

public class UpFlagParser implements Callback {
    public final Callback callback;

    public UpFlagParser(WxLoginClient api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;

            callback.onResult(jo.getString("up").equals("1"));

        } catch (Exception e) {
            callback.onResult(false);
            e.printStackTrace();
        }
    }
}
