package app.api;

import android.os.Handler;
import android.util.Log;

import com.hx.beautify.picture.MApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.util.BeautifyUtils;
import app.util.CryptoUtils;

/**
 * Shared client and main-thread handler used by every request callback in this package.
 */
public class PicApi {
    public static a8.b0_2 client;
    public static Handler mainHandler;
    public interface DownloadListener {
    }

    static {
        // Runnables posted here run on the main thread.
        mainHandler = new Handler(MApplication.instance.getMainLooper());
    }

    public static void initClient() {
        a8.b0_2.a_2 builder = new a8.b0_2.a_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.r = b8.c_2.b("timeout", 60L, unit);
        builder.s = b8.c_2.b("timeout", 60L, unit);
        builder.t = b8.c_2.b("timeout", 60L, unit);
        builder.u = b8.c_2.b("timeout", 60L, unit);

        client = new a8.b0_2(builder);
    }
    /**
     * Returns null on any failure, including a null decrypt result or inner text that is not a
     * JSON object.
     */
    public static JSONObject parseResponse(String rs) {
        JSONObject jo;
        try {
            jo = (JSONObject) new JSONTokener(rs).nextValue();
            String pk = BeautifyUtils.md5(jo.getString("k"));
            // Keeps 16 characters, indexes 10 to 25; a shorter digest throws and the method
            // returns null.
            pk = pk.substring(10, 26);
            String data = CryptoUtils.decrypt(jo.getString("data"), pk);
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

    /**
     * Rebuilds the client on every call; the callback gets false on failure, otherwise the body
     * text.
     */
    public static void postRequest(String url, ResponseCallback callback) {
        initClient();

        // 构建 Request
        a8.d0_2.a_2 requestBuilder = new a8.d0_2.a_2();
        requestBuilder.a("Charset", "UTF-8");
        requestBuilder.f(url);
        a8.d0_2 request = requestBuilder.b();

        a8.f_2 call = client.a(request);
        a8.g_2 okCallback = new a8.g_2() {
            @Override
            public void b(a8.f_2 call, IOException e) {
                    e.printStackTrace();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(false);
                    }
                });
            }

            @Override
            public void a(a8.f_2 call, a8.h0_2 response) {
                // Stays empty when response.i() is false, so the callback gets "" rather than
                // false.
                String rs = "";
                if (response.i()) {
                   rs = response.h.p();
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

        ((e8.e_2) call).e(okCallback);
    }

}
