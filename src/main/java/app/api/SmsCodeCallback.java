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
     * Passes on a map of 'sec', the seconds until a new code may be asked for. If the result is
     * not a JSONObject, or 'sec' is missing or not an int, it passes false instead. The code
     * itself only goes to the phone; the server checks it at login.
     */
    @Override
    public void onResult(Object result) {
        try {
            JSONObject jsonObject = (JSONObject)result;
            Map<String, Integer> map = new HashMap<>();
            map.put("sec", jsonObject.getInt("sec"));
            next.onResult(map);
        } catch(Exception e) {
            this.next.onResult(false);
        }


    }
}
