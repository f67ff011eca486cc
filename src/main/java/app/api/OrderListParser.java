/*
 * Converts a JSON array of order records into OrderInfo objects and delivers the list to the
 * wrapped callback. Empty objects in the array are skipped rather than failing. Any other record
 * missing a required key, or a non-array reply, makes the callback receive false instead of a
 * partial list.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.OrderInfo;

public class OrderListParser implements Callback {
    public final Callback callback;

    public OrderListParser(WxLoginClient api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;

            List<Object> list = new ArrayList<>();
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    // An entry of {} has length zero and is ignored, so an array holding {} and
                    // one full order yields a one-item list.
                    if (jo.length() != 0) {
                        OrderInfo info = new OrderInfo();
                        // id, spec_id, pway and uid are read only so that their absence fails the
                        // parse; the values are not kept.
                        jo.getInt("id");
                        info.setName(jo.getString("name"));
                        info.setClothPrice(jo.getDouble("cloth_price"));
                        info.setPrice(jo.getDouble("price"));
                        info.setOrdno(jo.getString("ordno"));
                        info.setClothName(jo.getString("cloth_name"));
                        info.setColor(jo.getString("color"));
                        info.setDoType(jo.getInt("do_type"));
                        info.setPicName(jo.getString("pic_name"));
                        jo.getInt("spec_id");
                        jo.getInt("pway");
                        info.setState(jo.getInt("state"));
                        info.setStatus(jo.getInt("status"));
                        jo.getInt("uid");
                        info.setIsDown(jo.getInt("is_down"));
                        info.setIsSend(jo.getInt("is_send"));
                        list.add(info);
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
