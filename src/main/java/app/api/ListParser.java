/*
 * Turns a JSON array of id and name pairs into TabInfo objects for the wrapped callback. An empty
 * array gives an empty list, while a non-array reply or an entry missing either key gives false.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.TabInfo;

public class ListParser implements Callback {
    public final Callback callback;

    public ListParser(PtApi api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;

            // Callers receive a List<Object> whose elements are TabInfo.
            List<Object> list = new ArrayList<>();
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    TabInfo ti = new TabInfo();
                    ti.setId(jo.getInt("id"));
                    ti.setName(jo.getString("name"));
                    list.add(ti);
                }
            }

            callback.onResult(list);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
