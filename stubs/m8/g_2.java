// Stands in for the I/O library's byte string (here only the multipart boundary).
package m8;

import java.nio.charset.StandardCharsets;

public class g_2 {
    public static final a_2 e = new a_2();

    private final byte[] bytes;

    g_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public String utf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static class a_2 {
        // Encodes s as UTF-8.
        public g_2 b(String s) {
            return new g_2(s.getBytes(StandardCharsets.UTF_8));
        }
    }
}
