// Stands in for Fresco's fading layer drawable, the hierarchy's top level: its layers do not fade here.
package com.facebook.drawee.drawable;

import android.graphics.drawable.Drawable;

public class FadeDrawable extends ArrayDrawable {
    public FadeDrawable(Drawable[] layers) {
        super(layers);
    }
}
