// Stands in for the image library's drawable-parent interface: a holder of one child drawable.
package l4;

import android.graphics.drawable.Drawable;

public interface d_2 {
    Drawable f();

    Drawable c(Drawable drawable);
}
