// Stands in for Fresco's drawable-parent interface: a holder of one child drawable.
package com.facebook.drawee.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableParent {
    Drawable setDrawable(Drawable newDrawable);

    Drawable getDrawable();
}
