package drawing;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Receives changes to a drawable's transform matrix and its bounds.
 */
public interface TransformCallback {
    void onTransformChanged(Matrix transform);
    void onBoundsChanged(RectF bounds);
}
