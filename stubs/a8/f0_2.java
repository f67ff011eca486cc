// Stands in for the HTTP client library's byte-array request body.
package a8;

import java.io.IOException;
import java.io.OutputStream;

public class f0_2 extends RequestBody {
    private final z_2 type;
    private final int count;
    private final byte[] content;
    private final int offset;

    public f0_2(z_2 type, int count, byte[] content, int offset) {
        this.type = type;
        this.count = count;
        this.content = content;
        this.offset = offset;
    }

    @Override
    public z_2 type() {
        return type;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content, offset, count);
    }
}
