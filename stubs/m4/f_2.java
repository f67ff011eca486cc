// Stands in for the image library's wrapping helper (empty drawable, scale-type wrapper).
package m4;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import drawing.ScaleTypes;
import drawing.ScaledMatrixDrawable;

public class f_2 {
    public static final Drawable a = new ColorDrawable(Color.TRANSPARENT);

    public static Drawable d(Drawable child, ScaleTypes.ScaleType type, PointF focus) {
        return child == null ? null : new ScaledMatrixDrawable(child, type);
    }
}
