// Stands in for the HTTP client library's callback: a = response arrived, b = the request failed.
package a8;

import java.io.IOException;

public interface g_2 {
    void a(f_2 call, h0_2 response);

    void b(f_2 call, IOException e);
}
