package app.api;

import android.util.Log;

import java.io.IOException;

/**
 * Delivers false, or the parseResponse result (possibly null), on the main thread and logs
 * response.h there.
 */
public class DetailResponseCallback implements a8.g_2 {
    public final ResponseCallback callback;
    @Override
    public void a(a8.f_2 call, a8.h0_2 response) {
        // Stays false when response.i() is false.
        Object rs = false;
        if (response.i()) {
            rs = PicApi.parseResponse(response.h.p());
        }

        Object finalRs = rs;
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("----", response.h.toString());
                callback.onResponse(finalRs);
            }
        });
    }

    public DetailResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b(a8.f_2 call, IOException e) {
        e.printStackTrace();
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false);
            }
        });
    }
}
