/*
 * Sits between a request and the caller's Callback, converting the raw JSON object into a
 * ColorModel before the caller sees it; failures are logged and passed on as false.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ColorModel;

/**
 * Builds a ColorModel from the colors array and two prices; a missing key or a non-object reply
 * gives false.
 */
public class ColorParser implements Callback {
    public final Callback callback;

    public ColorParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;

            ColorModel cg = new ColorModel();
            // Each colors entry is read as a string, so a two-entry array becomes a two-item list
            // and an empty array an empty one.
            JSONArray ja = jo.getJSONArray("colors");
            List<String> list = new ArrayList<>();
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    list.add(ja.getString(i));
                }
            }
            cg.setColors(list);
            // Prices are read after the list is built, so a missing price still discards the
            // parsed colors.
            cg.setPrice(jo.getDouble("price"));
            cg.setColorsPrice(jo.getDouble("colors_price"));

            callback.onResult(cg);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
