package app.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Delivers false, or the parseResponse result (possibly null), on the main thread and logs
 * the response body there.
 */
public class DetailResponseCallback implements okhttp3.Callback {
    public final ResponseCallback callback;
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Stays false when the status is not a success.
        Object rs = false;
        if (response.isSuccessful()) {
            rs = PicApi.parseResponse(response.body().string());
        }

        Object finalRs = rs;
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("----", response.body().toString());
                callback.onResponse(finalRs);
            }
        });
    }

    public DetailResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false);
            }
        });
    }
}
