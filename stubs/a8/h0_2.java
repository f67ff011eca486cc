// Stands in for the HTTP client library's response and its streamed body.
package a8;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class h0_2 {
    public final int code;
    public final Body h;

    public h0_2(int code, Body body) {
        this.code = code;
        this.h = body;
    }

    public boolean i() {
        return code >= 200 && code < 300;
    }

    public static class Body {
        private final InputStream in;
        private final long length;
        private final String type;

        public Body(InputStream in, long length, String type) {
            this.in = in;
            this.length = length;
            this.type = type;
        }

        // The whole body as UTF-8 text; closes the stream.
        public String p() {
            try (InputStream s = in) {
                return new String(s.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        // The body's source; here the body itself, whose J() gives the stream.
        public Body m() {
            return this;
        }

        public InputStream J() {
            return in;
        }

        // Content-Length, -1 when unknown.
        public long a() {
            return length;
        }

        @Override
        public String toString() {
            return "Body{" + type + ", " + length + " bytes}";
        }
    }
}
