/*
 * Maps a JSON array of cloth summaries to a list of DrawSpec objects, dropping any entry whose
 * height is zero, and sends the list to the wrapped callback. A non-array reply or any bad entry
 * gives false.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.DrawSpec;

public class ClothListParser implements Callback {
    public final Callback callback;

    public ClothListParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;

            List<Object> list = new ArrayList<>();
            // An empty array skips the loop and still delivers an empty list.
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    DrawSpec ds = new DrawSpec();

                    ds.setId(jo.getInt("id"));
                    ds.setClothPrice(jo.getDouble("cloth_price"));
                    ds.setPrice(jo.getDouble("price"));
                    // colors, is_hot and type_id are fetched only to require them; each value is
                    // discarded.
                    jo.getString("colors");
                    ds.setHeight(jo.getInt("height"));
                    ds.setWidth(jo.getInt("width"));
                    jo.getInt("is_hot");
                    ds.setPxHeight(jo.getInt("px_h"));
                    ds.setPxWidth(jo.getInt("px_w"));
                    ds.setMaxSize(jo.getInt("max_size"));
                    ds.setMinSize(jo.getInt("min_size"));
                    jo.getInt("type_id");
                    ds.setName(jo.getString("name"));

                    // Zero-height entries are skipped: with heights 40, 0 and 25 the callback gets
                    // a two-item list.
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
