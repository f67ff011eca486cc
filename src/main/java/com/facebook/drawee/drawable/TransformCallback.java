package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Gives a drawable its parent's transform matrix and the root bounds.
 */
public interface TransformCallback {
    void getTransform(Matrix transform);
    void getRootBounds(RectF bounds);
}
