// Stands in for the image library's image-request builder.
package e5;

import android.net.Uri;

public class b_2 {
    public Uri uri;
    public u4.e_2 c_4;

    public static b_2 b(Uri uri) {
        b_2 builder = new b_2();
        builder.uri = uri;
        return builder;
    }

    public a_2 a() {
        return new a_2(uri, c_4);
    }
}
