// Stands in for the HTTP client library's client: holds the timeouts, makes calls, and maps the
// app's fixed hosts to the base URL of the system property beautify.server.
package a8;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b0_2 {
    // Every host the app names; a request to one of them goes to beautify.server when it is set.
    public static final List<String> HOSTS = Arrays.asList("www.service.example", "www.photo-cdn.example",
            "images.example", "www.photoapp.example", "www.idphoto.example", "api.weixin.qq.com");
    private static final Pattern URL = Pattern.compile("^https?://([^/?#]+)(.*)$", Pattern.CASE_INSENSITIVE);

    public final int connectTimeout;
    public final int readTimeout;

    public b0_2(a_2 builder) {
        this.connectTimeout = builder.s;
        this.readTimeout = builder.t;
    }

    public f_2 a(d0_2 request) {
        return new e8.e_2(this, request);
    }

    /**
     * Returns url with a fixed host (any of HOSTS) replaced by the base URL in the system property
     * beautify.server, path and query kept; any other url, or no setting, gives url unchanged.
     */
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

    public static class a_2 {
        // Timeouts in milliseconds: call, connect, read, write.
        public int r;
        public int s;
        public int t;
        public int u;
    }
}
