/*
 * Reads name, image and clip name from a JSON object reply into a map, and treats a null reply or
 * one carrying eid as a plain false result.
 */
package app.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClipInfoParser implements Callback {
    public final PtApi api;
    public final Callback callback;

    public ClipInfoParser(PtApi api, Callback callback) {
        this.api = api;
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;
            if (jo == null) {
                 callback.onResult(false);
                return;
            }

            if (jo.has("eid")) {
                callback.onResult(false);
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("name", jo.getString("name"));
            map.put("img", jo.getString("img"));
            map.put("clip_name", jo.getString("clip_img_name"));
            callback.onResult(map);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures go to the api's errorCallback rather than the wrapped callback, so
            // the caller's callback gets nothing in that case.
            api.errorCallback.onResult(false);
        }
    }
}
