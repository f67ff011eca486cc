/*
 * Holds the shared OkHttp client and a main-thread Handler that hands network results back on the
 * UI thread. postRequest rebuilds the client, enqueues a plain request for a URL and posts the
 * body text or false to the caller. parseResponse unwraps an encrypted reply: it takes a key from
 * a slice of BeautifyUtils.md5 applied to the reply's k field, decrypts data, and parses the
 * result as a JSON object. The upload and detail response callbacks use it.
 */
package app.api;

import android.os.Handler;
import android.util.Log;

import com.hx.beautify.picture.MApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.util.BeautifyUtils;
import app.util.CryptoUtils;

public class PicApi {
    public static OkHttpClient client;
    public static Handler mainHandler;
    public interface DownloadListener {
    }

    static {
        // Built in a static initializer, so MApplication.instance must already be set when PicApi
        // is first touched.
        mainHandler = new Handler(MApplication.instance.getMainLooper());
    }

    public static void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.callTimeout(60L, unit);
        builder.connectTimeout(60L, unit);
        builder.readTimeout(60L, unit);
        builder.writeTimeout(60L, unit);
        // ServerSetting is applied as an interceptor to every call made by this client.
        builder.addInterceptor(new ServerSetting());

        client = builder.build();
    }
    public static JSONObject parseResponse(String rs) {
        JSONObject jo;
        try {
            jo = (JSONObject) new JSONTokener(rs).nextValue();
            String pk = BeautifyUtils.md5(jo.getString("k"));
            // Characters 10 through 25 of the digest, sixteen in all, form the key passed to
            // decrypt.
            pk = pk.substring(10, 26);
            String data = CryptoUtils.decrypt(jo.getString("data"), pk);
            // A null from decrypt, like any exception above, makes the method return null.
            if (data != null) {
                jo = (JSONObject) new JSONTokener(data).nextValue();
                return jo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("---rs---", rs);
        }

        return null;
    }

    public static void postRequest(String url, ResponseCallback callback) {
        // Every call replaces the static client; a call already enqueued keeps running on the
        // client that created it.
        initClient();

        // 构建 Request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Charset", "UTF-8");
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        okhttp3.Callback okCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays empty when the status is not a success, so the callback gets "" rather than
                // false.
                String rs = "";
                if (response.isSuccessful()) {
                   rs = response.body().string();
                }

                String finalRs = rs;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(finalRs);
                    }
                });
            }
        };

        call.enqueue(okCallback);
    }

}
