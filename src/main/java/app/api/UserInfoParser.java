/*
 * Reads name and image from a JSON object reply into a map; a null reply or one containing eid is
 * delivered to the wrapped callback as false.
 */
package app.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoParser implements Callback {
    public final PtApi api;
    public final Callback callback;

    public UserInfoParser(PtApi api, Callback callback) {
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
            callback.onResult(map);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing field is sent to the api's errorCallback, not to this parser's callback.
            api.errorCallback.onResult(false);
        }
    }
}
