// Stands in for the HTTP client library's real call: sends one request over HttpURLConnection.
package e8;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class e_2 implements a8.f_2 {
    private final a8.b0_2 client;
    private final a8.d0_2 request;

    public e_2(a8.b0_2 client, a8.d0_2 request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Enqueue: sends on a new background thread and returns at once. The callback's a(...) gets the
     * response for any HTTP status; b(...) gets the IOException when sending or the status fails.
     */
    public void e(a8.g_2 callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                a8.h0_2 response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.b(e_2.this, e);
                    return;
                }
                callback.a(e_2.this, response);
            }
        }, "http " + request.url);
        thread.setDaemon(true);
        thread.start();
    }

    private a8.h0_2 execute() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(a8.b0_2.resolveUrl(request.url)).openConnection();
        c.setConnectTimeout(client.connectTimeout);
        c.setReadTimeout(client.readTimeout);
        c.setRequestMethod(request.method);
        for (String[] header : request.headers) {
            c.addRequestProperty(header[0], header[1]);
        }
        if (request.body != null) {
            c.setDoOutput(true);
            if (request.body.type() != null) {
                c.setRequestProperty("Content-Type", request.body.type().toString());
            }
            try (OutputStream out = c.getOutputStream()) {
                request.body.writeTo(out);
            }
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null) {
            in = new ByteArrayInputStream(new byte[0]);
        }
        return new a8.h0_2(code, new a8.h0_2.Body(in, c.getContentLengthLong(), c.getContentType()));
    }
}
