package app.api;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Turns a JSON array of strings (pt/look image paths, pt/hot words) into an ArrayList<String>.
 * Anything else passes false.
 */
public class GlookRequestTask implements Callback {
    public final Callback callback;

    public GlookRequestTask(PtApi api, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.getString(i));
            }
            callback.onResult(list);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }
}
