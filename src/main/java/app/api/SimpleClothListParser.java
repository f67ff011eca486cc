/*
 * Reads only id, height, width, pixel height, pixel width and name for each entry of a JSON array
 * into DrawSpec objects, dropping entries of height zero. Any failure delivers false.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.DrawSpec;

public class SimpleClothListParser implements Callback {
    public final Callback callback;

    public SimpleClothListParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;

            List<Object> list = new ArrayList<>();
            // An empty array delivers an empty list.
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    DrawSpec ds = new DrawSpec();

                    // Prices and size limits are not read here, so entries lacking them still
                    // parse.
                    ds.setId(jo.getInt("id"));
                    ds.setHeight(jo.getInt("height"));
                    ds.setWidth(jo.getInt("width"));
                    ds.setPxHeight(jo.getInt("px_h"));
                    ds.setPxWidth(jo.getInt("px_w"));
                    ds.setName(jo.getString("name"));

                    // With heights 0, 12 and 0 the callback gets one spec.
                    if (ds.getHeight() != 0) {
                        list.add(ds);
                    }
                }
            }

            callback.onResult(list);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
