package app.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsCodeCallback implements Callback {
    public final Callback next;
    public SmsCodeCallback(WxLoginClient wxLoginClient, Callback callback) {
        this.next = callback;
    }

    /**
     * Passes on a map of 'sec' and 'code'. If the result is not a JSONObject, or either key is
     * missing or not an int, it passes false instead.
     */
    @Override
    public void onResult(Object result) {
        try {
            JSONObject jsonObject = (JSONObject)result;
            Map<String, Integer> map = new HashMap<>();
            map.put("sec", jsonObject.getInt("sec"));
            map.put("code", jsonObject.getInt("code"));
            next.onResult(map);
        } catch(Exception e) {
            this.next.onResult(false);
        }


    }
}
