// Stands in for the image library's hierarchy builder.
package m4;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class b_2 {
    public Drawable j;

    public b_2(Resources resources) {
    }

    public a_2 a() {
        return new a_2(j);
    }
}
