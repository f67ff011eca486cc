/*
 * Pulls the ad string from a JSON object reply and hands it to the wrapped callback; a non-object
 * reply or missing key gives false.
 */
package app.api;

import org.json.JSONObject;

public class AdParser implements Callback {
    public final Callback callback;

    public AdParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;
            callback.onResult(jo.getString("ad"));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
