// Stands in for the HTTP client library's form body: already percent-encoded names and values.
package a8;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class t_2 extends RequestBody {
    private static final z_2 TYPE = z_2.a_2.a("application/x-www-form-urlencoded");
    private final byte[] bytes;

    public t_2(List<String> encodedNames, List<String> encodedValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encodedNames.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(encodedNames.get(i)).append('=').append(encodedValues.get(i));
        }
        bytes = sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public z_2 type() {
        return TYPE;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
