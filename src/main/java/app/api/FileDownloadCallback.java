/*
 * Streams an OkHttp response body into a file under a given directory and reports percent
 * progress, completion or error through the listener, which must also be a
 * DownloadUtils.ProgressListener. These listener calls run on OkHttp's callback thread; nothing
 * here posts them to the main thread. Both streams are closed in the finally block whatever the
 * outcome.
 */
package app.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

import app.util.DownloadUtils;

public class FileDownloadCallback implements okhttp3.Callback {
    public final PicApi.DownloadListener listener;

    public final String directory;
    public final String fileName;

    public FileDownloadCallback(PicApi.DownloadListener listener, String directory, String fileName) {
        this.listener = listener;
        this.directory = directory;
        this.fileName = fileName;
    }
    @Override
    public void onResponse(Call call, Response response) {
        byte[] buffer = new byte[2048];

        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File outputFile = new File(dir, fileName);

        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            long totalBytes;
            long downloadedBytes = 0;

            // The body stream is taken before the status check so the finally block closes it on
            // error statuses too.
            inputStream = response.body().byteStream();
            // An error status is a failed download; its body is not written to the file.
            if (!response.isSuccessful()) {
                throw new IOException("下载失败");
            }
            totalBytes = response.body().contentLength();
            // The output file is opened, truncating any earlier file of that name, only after a
            // success status.
            fos = new FileOutputStream(outputFile);

            int bytesRead;
            // Each chunk reports a truncated whole percent: 1024 of 4096 bytes gives 25. Without a
            // known length there is no percent to report.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;

                if (totalBytes > 0) {
                    ((DownloadUtils.ProgressListener) listener).onProgress((int) (downloadedBytes * 1.0F / totalBytes * 100));
                }
            }

            // Completion is reported after flushing but before the streams close; an exception
            // thrown by a listener call lands in the catch and is reported as an error.
            fos.flush();
            ((DownloadUtils.ProgressListener) listener).onComplete(outputFile);

        } catch (Exception e) {
            ((DownloadUtils.ProgressListener) listener).onError(e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network-level failures reach the same onError as bad statuses and write errors.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ((DownloadUtils.ProgressListener) listener).onError(e);
    }
}
