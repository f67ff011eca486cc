/*
 * Extends ApiClient with a download-list request that fills its shared params, sets the path and
 * posts a form, then reshapes the reply. A JSON array becomes a list of strings. Any other reply
 * is read as an object and its msg string is returned. A parse failure gives false.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.BeautifyUtils;

public class PtApi extends ApiClient {

    public PtApi(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public void fetchDownList(String no, Callback callback) {
        // The caller's callback also becomes errorCallback, so error reporting through the api
        // reaches the same place.
        errorCallback = callback;
        apiPath = "pt/down";
        // The context must be an Activity, or this cast throws before anything is sent.
        this.params.put("uid", BeautifyUtils.getStringPref((Activity) this.context, "uid"));
        this.params.put("no", no);
        postForm(new Callback() {
            @Override
            public void onResult(Object obj) {
                JSONArray ja = null;
                try {
                    if (obj instanceof JSONArray) {
                        ja = (JSONArray) obj;
                        List<String> rs = new ArrayList<>();
                        if (ja.length() > 0 ) {
                            for (int i = 0; i < ja.length(); i++) {
                                rs.add(ja.getString(i));
                            }
                        }
                        callback.onResult(rs);
                    } else {
                        JSONObject co = (JSONObject) obj;
                        callback.onResult(co.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                }
            }
        });
    }



}
