// Stands in for the image library's pipeline: two memory caches and a fetch-and-decode on a background thread.
package pipeline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class ImageCore {
    private static final int MAX_SIDE = 2048;

    public final PipelineSettings settings;
    public final MemoryCache<Bitmap> bitmapCache = new MemoryCache<>();
    public final MemoryCache<byte[]> encodedCache = new MemoryCache<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageCore(PipelineSettings settings) {
        this.settings = settings;
    }

    /** Hands the bitmap to onResult on the main thread: at once from the cache, else after loading. */
    public void fetch(e5.a_2 request, Consumer<Bitmap> onResult) {
        String key = request.key();
        Bitmap cached = bitmapCache.get(key);
        if (cached != null) {
            onResult.accept(cached);
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                byte[] bytes = load(request.uri.toString());
                Bitmap bitmap = decode(bytes, settings.downsampleEnabled ? request.resize : null);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + bytes.length + " bytes");
                }
                bitmapCache.put(key, bitmap);
                mainHandler.post(() -> onResult.accept(bitmap));
            } catch (Exception e) {
                Log.w("ImageCore", "Loading " + request.uri + " failed", e);
            }
        }, "image " + request.uri);
        thread.setDaemon(true);
        thread.start();
    }

    private byte[] load(String url) throws IOException {
        byte[] bytes = encodedCache.get(url);
        if (bytes != null) {
            return bytes;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(app.api.ServerSetting.resolveUrl(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                bytes = in.readAllBytes();
            }
        } finally {
            conn.disconnect();
        }
        encodedCache.put(url, bytes);
        return bytes;
    }

    /** Decodes with a power-of-two inSampleSize: down to the resize size if given, else to at most MAX_SIDE. */
    private static Bitmap decode(byte[] bytes, u4.e_2 resize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        if (resize != null) {
            while (options.outWidth / (sample * 2) >= resize.width
                    && options.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
        } else {
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
