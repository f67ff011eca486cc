package com.hx.beautify.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.Callback;
import app.api.ClipInfoParser;
import app.api.ListParser;
import app.api.PicApi;
import app.api.PtApi;
import app.api.SimpleClothListParser;
import app.api.UserInfoCallback;
import app.api.WxLoginClient;
import app.util.DownloadUtils;
import model.DrawSpec;
import server.StandInServer;

/** Requests go out through ApiClient and the HTTP client, and the stand-in server answers them. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Keeps what a callback was given (on any thread). */
    private static class Result implements Callback {
        /**
         * A copy-on-write list, because callbacks may run on a network thread while the test
         * thread reads the list.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Override
        public void onResult(Object o) {
            got.add(o);
        }

        /**
         * Returns only the first value. Later ones stay in got for checks such as
         * parsed.got.isEmpty().
         */
        Object await() {
            TestSupport.waitUntil(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    @Test
    public void signedFormReachesServerAndReplyIsParsed() throws Exception {
        // As SearchActivity sends it: the word URL-encoded once more, so '%' must survive the form
        // encoding for the server's signature check to pass.
        PtApi api = new PtApi(activity);
        Result result = new Result();
        api.errorCallback = result;
        api.apiPath = "pt/search";
        api.params.put("name", URLEncoder.encode("一寸", "UTF-8"));
        api.params.put("page", "1");
        // The parser turns the reply into DrawSpec items and passes the whole list to result.
        api.postForm(new SimpleClothListParser(api, result));
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) result.await()) {
            names.add(((DrawSpec) o).name);
        }
        // The names come back in the server's order for the searched word.
        assertEquals(List.of("一寸", "小一寸", "大一寸"), names);
    }

    @Test
    public void refusalReachesErrorCallbackWithItsMessage() {
        // As LoginActivity sends it, with a code the server never issued.
        WxLoginClient client = new WxLoginClient(activity);
        Result error = new Result();
        Result parsed = new Result();
        client.errorCallback = error;
        client.apiPath = "u/login";
        client.params.put("phone", "13500000000");
        client.params.put("code", "000000");
        client.postForm(new UserInfoCallback(client, parsed));
        // A refusal reaches errorCallback as the whole reply map: rs is 0, msg carries the text,
        // and eid is a string, not a number.
        Map<?, ?> reply = (Map<?, ?>) error.await();
        assertEquals(0, reply.get("rs"));
        assertEquals("验证码错误", reply.get("msg"));
        assertEquals("3", reply.get("eid"));
        // The parser's callback is never reached for a refused login.
        assertTrue(parsed.got.isEmpty());
        TestSupport.waitForToast("验证码错误");
    }

    @Test
    public void uploadArrivesWithTheFilesBytes() throws Exception {
        // As SpecsActivity uploads a photo; the stored copy is then fetched as the app downloads.
        byte[] photo = new byte[5000];
        // Fills the bytes with a repeating pattern so that a shortened or altered copy would fail
        // the comparison.
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) (i * 7);
        }
        // Overwrites the first 8 bytes with the PNG signature so the file's header reads as a PNG.
        System.arraycopy(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, photo, 0, 8);
        File file = new File(activity.getCacheDir(), "up.png");
        Files.write(file.toPath(), photo);
        PtApi api = new PtApi(activity);
        Result result = new Result();
        api.errorCallback = result;
        api.apiPath = "pt/first";
        api.params.put("uid", "1001");
        api.params.put("name", "p1");
        // 295 by 413 px at 300 dpi is about 25 by 35 mm, since 295 / 300 × 25.4 ≈ 25.
        api.params.put("width", "295");
        api.params.put("height", "413");
        api.params.put("dpi", "300");
        api.uploadFile(file, new ClipInfoParser(api, result));
        Map<?, ?> info = (Map<?, ?>) result.await();
        // The server stores the upload as temp/ plus the name and .png, the folder OrderInfo uses
        // for pictures that are not cut-outs.
        assertEquals("temp/p1.png", info.get("img"));

        File dir = new File(activity.getCacheDir(), "down");
        // The downloaded copy must match the uploaded bytes exactly.
        assertArrayEquals(photo, Files.readAllBytes(((File) download(info.get("img"), dir, "p1.png")).toPath()));
        // A photo the host does not have is an error, and no file is written.
        assertTrue(download("temp/none.png", dir, "none.png") instanceof Exception);
        assertFalse(new File(dir, "none.png").exists());
    }

    /** Downloads from the image host as the app saves photos; returns the file or the error. */
    private static Object download(Object path, File dir, String name) {
        // Turns the listener into a Result: completion gives the file, failure gives the
        // exception, and progress is ignored.
        Result done = new Result();
        DownloadUtils.download("https://www.photo-cdn.example/" + path, dir.getPath(), name,
                new DownloadUtils.ProgressListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onComplete(File f) {
                        done.onResult(f);
                    }

                    @Override
                    public void onError(Exception e) {
                        done.onResult(e);
                    }
                });
        return done.await();
    }

    @Test
    public void networkFailureGivesFalse() {
        // With the server stopped, the connection fails. The failure reaches errorCallback as
        // false, with a failure toast and no parse.
        StandInServer.stop();
        PtApi api = new PtApi(activity);
        Result error = new Result();
        Result parsed = new Result();
        api.errorCallback = error;
        api.apiPath = "pt/all";
        api.postForm(new ListParser(api, parsed));
        assertEquals(false, error.await());
        assertTrue(parsed.got.isEmpty());
        TestSupport.waitForToast("请求失败");

        Result plain = new Result();
        // PicApi.postRequest takes a plain callback and also reports a failed request with false.
        PicApi.postRequest("https://api.weixin.qq.com/sns/userinfo", plain::onResult);
        assertEquals(false, plain.await());
    }
}
