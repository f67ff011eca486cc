// Stands in for the HTTP client library's file request body.
package a8;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class e0_2 extends RequestBody {
    private final z_2 type;
    private final File file;

    public e0_2(z_2 type, File file) {
        this.type = type;
        this.file = file;
    }

    @Override
    public z_2 type() {
        return type;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Files.copy(file.toPath(), out);
    }
}
