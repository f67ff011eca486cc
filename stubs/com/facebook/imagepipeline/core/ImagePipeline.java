// Stands in for Fresco's image pipeline: two memory caches and a fetch-and-decode on a background thread.
package com.facebook.imagepipeline.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.common.internal.Predicate;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

public class ImagePipeline {
    private static final int MAX_SIDE = 2048;

    private final ImagePipelineConfig config;
    public final MemoryCache<String, Bitmap> mBitmapMemoryCache = new MemoryCache<>();
    public final MemoryCache<String, byte[]> mEncodedMemoryCache = new MemoryCache<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImagePipeline(ImagePipelineConfig config) {
        this.config = config;
    }

    /** Drops every entry of both memory caches. */
    public void clearMemoryCaches() {
        Predicate<String> allPredicate = key -> true;
        mBitmapMemoryCache.removeAll(allPredicate);
        mEncodedMemoryCache.removeAll(allPredicate);
    }

    /** The bitmap cache's key: the URI, with the resize size if any. */
    private static String cacheKey(ImageRequest request) {
        ResizeOptions resize = request.getResizeOptions();
        return resize == null ? request.getSourceUri().toString()
                : request.getSourceUri() + "#" + resize.width + "x" + resize.height;
    }

    /** Hands the bitmap to onResult on the main thread: at once from the cache, else after loading. */
    public void fetch(ImageRequest request, Consumer<Bitmap> onResult) {
        String key = cacheKey(request);
        Bitmap cached = mBitmapMemoryCache.get(key);
        if (cached != null) {
            onResult.accept(cached);
            return;
        }
        // A new daemon thread per cache miss; Fresco runs requests on its own bounded executors
        // and merges duplicate requests for one key.
        Thread thread = new Thread(() -> {
            try {
                byte[] bytes = load(request.getSourceUri().toString());
                Bitmap bitmap = decode(bytes, config.isDownsampleEnabled() ? request.getResizeOptions() : null);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + bytes.length + " bytes");
                }
                mBitmapMemoryCache.put(key, bitmap);
                mainHandler.post(() -> onResult.accept(bitmap));
            } catch (Exception e) {
                // A failure is only logged and onResult never runs, so callers get no signal,
                // whereas Fresco reports failures through its data source.
                Log.w("ImagePipeline", "Loading " + request.getSourceUri() + " failed", e);
            }
        }, "image " + request.getSourceUri());
        thread.setDaemon(true);
        thread.start();
    }

    private byte[] load(String url) throws IOException {
        byte[] bytes = mEncodedMemoryCache.get(url);
        if (bytes != null) {
            return bytes;
        }
        // No disk cache is read or written, so each process start downloads again, unlike Fresco
        // with its disk caches.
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
        mEncodedMemoryCache.put(url, bytes);
        return bytes;
    }

    /** Decodes with a power-of-two inSampleSize: down to the resize size if given, else to at most MAX_SIDE. */
    private static Bitmap decode(byte[] bytes, ResizeOptions resize) {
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
