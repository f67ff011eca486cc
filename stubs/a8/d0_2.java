// Stands in for the HTTP client library's request: URL, method, headers and body.
package a8;

import java.util.ArrayList;
import java.util.List;

public class d0_2 {
    public final String url;
    public final String method;
    public final List<String[]> headers;
    public final RequestBody body;

    d0_2(a_2 builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public static class a_2 {
        String url;
        String method = "GET";
        List<String[]> headers = new ArrayList<>();
        RequestBody body;

        public a_2 a(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public a_2 f(String url) {
            this.url = url;
            return this;
        }

        public a_2 d(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public d0_2 b() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new d0_2(this);
        }
    }
}
