/*
 * Starts an asynchronous GET through the shared PicApi client; FileDownloadCallback gets the reply
 * together with the listener, directory and file name.
 */
package app.util;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import app.api.FileDownloadCallback;
import app.api.PicApi;

public class DownloadUtils {

    /**
     * Called on the download thread.
     */
    public interface ProgressListener extends PicApi.DownloadListener {
        void onProgress(int percent);

        void onComplete(File file);

        void onError(Exception e);
    }

    // GETs url into dir/fileName (overwriting it), reporting to listener.
    public static void download(String url, String dir, String fileName, ProgressListener listener) {
        // Runs before PicApi.client is read, so newCall has a client to use.
        PicApi.initClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Call call = PicApi.client.newCall(builder.build());
        // Returns at once; the listener is called later from the download thread.
        call.enqueue(new FileDownloadCallback(listener, dir, fileName));
    }
}
