// Stands in for the image library's image request: a URI and optional resize options.
package e5;

import android.net.Uri;

public class a_2 {
    public final Uri uri;
    public final u4.e_2 resize;

    public a_2(Uri uri, u4.e_2 resize) {
        this.uri = uri;
        this.resize = resize;
    }

    public String key() {
        return resize == null ? uri.toString() : uri + "#" + resize.width + "x" + resize.height;
    }
}
