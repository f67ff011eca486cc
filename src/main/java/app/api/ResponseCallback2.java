package app.api;

import java.io.IOException;

/**
 * Decodes the body with PicApi.parseResponse and hands the result, possibly null, to the callback
 * on the main thread. Network errors give false.
 */
public class ResponseCallback2 implements a8.g_2 {
    public final ResponseCallback callback;

    public ResponseCallback2(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(a8.f_2 call, a8.h0_2 response) {
        Object rs = false;
        if (response.i()) {
            rs = PicApi.parseResponse(response.h.p());
        }

        Object finalRs = rs;
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(finalRs);
            }
        });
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
