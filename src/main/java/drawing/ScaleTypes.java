package drawing;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * The scale types a ScaledMatrixDrawable can use.
 */
public class ScaleTypes {

    public interface ScaleType {
    }

    /**
     * A scale type whose matrix depends on a model; a changed model means a new matrix.
     */
    public interface ModelProvider {
        Object getModel();
    }

    public abstract static class BaseScaleType implements ScaleType {
        /**
         * Writes into 'out' the matrix that maps a child of the given size into parentBounds.
         */
        public abstract Matrix calculate(Matrix out, Rect parentBounds, int childWidth, int childHeight,
                float focusX, float focusY);
    }

    /**
     * Stretches the child to fill the parent in both directions. ScaledMatrixDrawable does that
     * with the bounds alone, so it needs no matrix.
     */
    public static class FitXyScaleType implements ScaleType {
        public static final ScaleType FIT_XY = new FitXyScaleType();
    }

    /**
     * Scales the child to fit inside the parent, keeping its aspect ratio, aligned right and bottom.
     */
    public static class FitEndScaleType extends BaseScaleType {
        public static final ScaleType FIT_END = new FitEndScaleType();

        @Override
        public Matrix calculate(Matrix out, Rect parentBounds, int childWidth, int childHeight,
                float focusX, float focusY) {
            float scale = Math.min((float) parentBounds.width() / childWidth,
                    (float) parentBounds.height() / childHeight);
            out.setScale(scale, scale);
            out.postTranslate(parentBounds.left + parentBounds.width() - childWidth * scale,
                    parentBounds.top + parentBounds.height() - childHeight * scale);
            return out;
        }
    }
}
