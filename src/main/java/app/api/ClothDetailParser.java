/*
 * Builds a single DrawSpec from a JSON object describing one cloth item, with its picture list and
 * two color lists, and hands it to the wrapped callback. Scalars are copied first, then the pics,
 * baseColor and moreColor arrays are walked in turn. The spec is delivered only after all three
 * arrays succeed. Any missing key, wrong type or non-object reply abandons the partly filled spec
 * and delivers false.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ColorItem;
import model.DrawSpec;

public class ClothDetailParser implements Callback {
    public final Callback callback;

    public ClothDetailParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONObject jo = (JSONObject) obj;

            DrawSpec ds = new DrawSpec();

            // getInt and getDouble throw on absent or unconvertible keys, so each numeric field
            // here is required rather than defaulted.
            ds.setId(jo.getInt("id"));
            ds.setClothPrice(jo.getDouble("cloth_price"));
            ds.setPrice(jo.getDouble("price"));
            // colors and is_hot are read only to require them; their values are
            // discarded.
            jo.getString("colors");
            ds.setHeight(jo.getInt("height"));
            ds.setWidth(jo.getInt("width"));
            jo.getInt("is_hot");
            ds.setPxHeight(jo.getInt("px_h"));
            ds.setAllColorPrice(jo.getDouble("all_color_price"));
            ds.setPxWidth(jo.getInt("px_w"));
            ds.setMaxSize(jo.getInt("max_size"));
            ds.setRemark(jo.getString("remark"));
            ds.setMinSize(jo.getInt("min_size"));
            ds.setType(jo.getInt("type_id"));
            ds.setName(jo.getString("name"));

            List<String> pics = new ArrayList<>();
            // An empty pics array yields an empty list, not null.
            JSONArray picsA = jo.getJSONArray("pics");
            for (int i = 0; i < picsA.length(); i++) {
                pics.add(picsA.getString(i));
            }
            ds.setPics(pics);

            List<ColorItem> baseColors = new ArrayList<>();
            JSONArray baseColorsA = jo.getJSONArray("baseColor");
            for (int i = 0; i < baseColorsA.length(); i++) {
                // Each color entry must be an object with id, name and rgb; one bad entry fails
                // the whole item.
                JSONObject joo = (JSONObject) baseColorsA.getJSONObject(i);
                ColorItem ci = new ColorItem();
                ci.setId(joo.getInt("id"));
                ci.setName(joo.getString("name"));
                ci.setRgb(joo.getString("rgb"));
                baseColors.add(ci);
            }

            List<ColorItem> moreColors = new ArrayList<>();
            // moreColor is parsed with the same shape as baseColor into its own list.
            JSONArray moreColorsA = jo.getJSONArray("moreColor");
            for (int i = 0; i < moreColorsA.length(); i++) {
                JSONObject joo = (JSONObject) moreColorsA.getJSONObject(i);
                ColorItem ci = new ColorItem();
                ci.setId(joo.getInt("id"));
                ci.setName(joo.getString("name"));
                ci.setRgb(joo.getString("rgb"));
                moreColors.add(ci);
            }
            ds.setBaseColors(baseColors);
            ds.setMoreColors(moreColors);

            callback.onResult(ds);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
