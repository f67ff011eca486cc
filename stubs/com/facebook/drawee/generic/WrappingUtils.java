// Stands in for Fresco's wrapping helper (empty drawable, scale-type wrapper).
package com.facebook.drawee.generic;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;

public class WrappingUtils {
    public static final Drawable sEmptyDrawable = new ColorDrawable(Color.TRANSPARENT);

    public static Drawable maybeWrapWithScaleType(Drawable drawable, ScalingUtils.ScaleType scaleType, PointF focusPoint) {
        // Ignores focusPoint and wraps even for a null type, unlike Fresco.
        return drawable == null ? null : new ScaleTypeDrawable(drawable, scaleType);
    }
}
