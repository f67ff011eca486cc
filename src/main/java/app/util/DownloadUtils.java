package app.util;

import java.io.File;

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
        PicApi.initClient();
        a8.d0_2.a_2 builder = new a8.d0_2.a_2();
        builder.f(url);
        a8.f_2 call = PicApi.client.a(builder.b());
        ((e8.e_2) call).e(new FileDownloadCallback(listener, dir, fileName));
    }
}
