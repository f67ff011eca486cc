/*
 * Adapts an OkHttp call to a ResponseCallback, delivering the decrypted reply or false on the main
 * thread.
 */
package app.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UploadResponseCallback implements okhttp3.Callback {
    public final ResponseCallback callback;

    public UploadResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Stays false for an error status; on success the decrypted object is passed, which is
        // null when parseResponse fails.
        Object rs = false;
        if (response.isSuccessful()) {
            rs = PicApi.parseResponse(response.body().string());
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
    public void onFailure(Call call, IOException e) {
        // Transport failures are posted as false too, so callers see one shape for both error
        // kinds.
        e.printStackTrace();
        PicApi.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false);
            }
        });
    }
}
