// Stands in for Fresco's ScalingUtils: the scale types a ScaleTypeDrawable can use.
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

public class ScalingUtils {

    public interface ScaleType {
        ScaleType FIT_XY = ScaleTypeFitXY.INSTANCE;
        ScaleType FIT_END = ScaleTypeFitEnd.INSTANCE;
    }

    /**
     * A scale type whose matrix depends on a state; a changed state means a new matrix.
     */
    public interface StatefulScaleType {
        Object getState();
    }

    public abstract static class AbstractScaleType implements ScaleType {
        /**
         * Writes into 'outTransform' the matrix that maps a child of the given size into parentRect.
         */
        public abstract Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                float focusX, float focusY);
    }

    /**
     * Stretches the child to fill the parent in both directions. ScaleTypeDrawable does that
     * with the bounds alone, so it needs no matrix.
     */
    static class ScaleTypeFitXY implements ScaleType {
        public static final ScaleType INSTANCE = new ScaleTypeFitXY();
    }

    /**
     * Scales the child to fit inside the parent, keeping its aspect ratio, aligned right and bottom.
     */
    static class ScaleTypeFitEnd extends AbstractScaleType {
        public static final ScaleType INSTANCE = new ScaleTypeFitEnd();

        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                float focusX, float focusY) {
            float scale = Math.min((float) parentRect.width() / childWidth,
                    (float) parentRect.height() / childHeight);
            outTransform.setScale(scale, scale);
            outTransform.postTranslate(parentRect.left + parentRect.width() - childWidth * scale,
                    parentRect.top + parentRect.height() - childHeight * scale);
            return outTransform;
        }
    }
}
