/*
 * Copies five string fields of a JSON object reply into a map for the wrapped callback, or
 * delivers false when the reply is not an object or lacks a key.
 */
package app.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClothParser implements Callback {
    public final Callback callback;

    public ClothParser(PtApi api, Callback callback) {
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
            map.put("cloth_name", jo.getString("cloth_name"));
            // The server key cloth_preview_url is stored under cloth_preview, the name map readers
            // must use.
            map.put("cloth_preview", jo.getString("cloth_preview_url"));
            callback.onResult(map);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
