// Stands in for the HTTP client library's request body type (never named by the app).
package a8;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    // Null when the body has no type of its own.
    public abstract z_2 type();

    public abstract void writeTo(OutputStream out) throws IOException;
}
