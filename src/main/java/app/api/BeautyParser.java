/*
 * Copies five string fields of a JSON object reply into a map for the wrapped callback; a missing
 * key or non-object reply yields false instead.
 */
package app.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BeautyParser implements Callback {
    public final Callback callback;

    public BeautyParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;
            Map<String, String> map = new HashMap<>();
            map.put("beauty", jo.getString("beauty"));
            map.put("beauty_cloth", jo.getString("beauty_cloth"));
            map.put("cloth", jo.getString("cloth"));
            map.put("beauty_preview", jo.getString("beauty_preview"));
            // The server key clip_img_name is stored under the shorter map key clip_name, so
            // readers of the map must use clip_name.
            map.put("clip_name", jo.getString("clip_img_name"));
            callback.onResult(map);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
