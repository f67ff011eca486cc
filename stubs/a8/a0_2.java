// Stands in for the HTTP client library's multipart body and its parts.
package a8;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class a0_2 extends RequestBody {
    public static final z_2 f = z_2.a_2.a("multipart/mixed");
    public static final z_2 g = z_2.a_2.a("multipart/form-data");

    private final String boundary;
    private final z_2 type;
    private final List<Part> parts;

    public a0_2(m8.g_2 boundary, z_2 type, List parts) {
        this.boundary = boundary.utf8();
        this.type = z_2.a_2.a(type + "; boundary=" + this.boundary);
        this.parts = (List<Part>) parts;
    }

    @Override
    public z_2 type() {
        return type;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(part.head(boundary));
            part.body.writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    public static class Part {
        final String disposition;
        final RequestBody body;

        Part(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        // Everything a part writes before its content.
        byte[] head(String boundary) {
            StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: ").append(disposition).append("\r\n");
            if (body.type() != null) {
                sb.append("Content-Type: ").append(body.type()).append("\r\n");
            }
            return sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static class b_2 {
        public static Part a(String name, String filename, RequestBody body) {
            StringBuilder sb = new StringBuilder("form-data; name=").append(quote(name));
            if (filename != null) {
                sb.append("; filename=").append(quote(filename));
            }
            return new Part(sb.toString(), body);
        }

        private static String quote(String s) {
            return '"' + s.replace("\n", "%0A").replace("\r", "%0D").replace("\"", "%22") + '"';
        }
    }
}
