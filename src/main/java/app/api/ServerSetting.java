package app.api;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting beautify.server, a system property holding a base URL (e.g. http://127.0.0.1:8080):
 * when set, a request to one of the hosts that the app names goes to that base URL instead, path
 * and query kept. Unset, every request goes where it is addressed.
 */
public class ServerSetting implements Interceptor {
    public static final List<String> HOSTS = Arrays.asList("www.service.example", "www.photo-cdn.example",
            "images.example", "www.photoapp.example", "www.idphoto.example", "api.weixin.qq.com");
    private static final Pattern URL = Pattern.compile("^https?://([^/?#]+)(.*)$", Pattern.CASE_INSENSITIVE);

    /** Returns url with a fixed host replaced by the setting's base URL; any other url, or no setting, unchanged. */
    public static String resolveUrl(String url) {
        String base = System.getProperty("beautify.server");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        Matcher m = URL.matcher(url);
        if (!m.matches() || !HOSTS.contains(m.group(1).toLowerCase())) {
            return url;
        }
        String rest = m.group(2).startsWith("/") ? m.group(2) : "/" + m.group(2);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String resolved = resolveUrl(url);
        return chain.proceed(resolved.equals(url) ? request : request.newBuilder().url(resolved).build());
    }
}
