/*
 * Wraps a drawable and fits it into this drawable's bounds according to a ScaleType, using a
 * matrix that draw and getTransform both apply. updateMatrix records the child's intrinsic size.
 * checkForChanges runs before drawing and before transforming, and rebuilds the matrix when that
 * size or a stateful scale type's state has changed. Bounds changes and drawable swaps rebuild the
 * matrix at once.
 */
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils.AbstractScaleType;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.drawable.ScalingUtils.StatefulScaleType;

public class ScaleTypeDrawable extends ForwardingDrawable {
    /**
     * Null when the child is simply set to the bounds; otherwise it points at scaleMatrix.
     */
    public Matrix drawMatrix;

    public PointF focusPoint = null;
    /**
     * Intrinsic size seen at the last updateMatrix, which checkForChanges compares to detect a
     * resize.
     */
    public int intrinsicWidth = 0;
    public int intrinsicHeight = 0;
    public Matrix scaleMatrix = new Matrix();
    public ScaleType scaleType;

    /**
     * Last state read from a StatefulScaleType, compared on each check.
     */
    public Object lastModel;

    public ScaleTypeDrawable(Drawable drawable, ScaleType scaleType) {
        super(drawable);
        this.scaleType = scaleType;
    }

    @Override
    public void draw(Canvas canvas) {
        checkForChanges();
        if (drawMatrix != null) {
            int saveCount = canvas.save();
            // Clipping to the bounds keeps a child that the matrix scales past the bounds from
            // drawing outside them.
            canvas.clipRect(getBounds());
            canvas.concat(drawMatrix);
            if (drawable != null) {
                drawable.draw(canvas);
            }
            canvas.restoreToCount(saveCount);
        } else {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    public void updateMatrix() {
        Drawable drawable = this.drawable;

        Rect bounds = getBounds();
        int viewWidth = bounds.width();
        int viewHeight = bounds.height();

        int imgWidth = intrinsicWidth = drawable.getIntrinsicWidth();
        int imgHeight = intrinsicHeight = drawable.getIntrinsicHeight();

        // No need to create the matrix if we have no size.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            drawable.setBounds(bounds);
            drawMatrix = null;
            return;
        }

        // No need to create the matrix if the sizes are the same.
        if (intrinsicWidth == viewWidth && intrinsicHeight == viewHeight) {
            drawable.setBounds(bounds);
            drawMatrix = null;
            return;
        }

        // FIT_XY just stretches the child to the bounds, so no matrix is needed.
        if (scaleType == ScaleType.FIT_XY) {
            drawable.setBounds(bounds);
            drawMatrix = null;
            return;
        }

        // Create the matrix
        drawable.setBounds(0, 0, imgWidth, imgHeight);

        ((AbstractScaleType) scaleType).getTransform(
                scaleMatrix,
                bounds,
                imgWidth,
                imgHeight,
                focusPoint != null ? focusPoint.x : 0.5f,
                focusPoint != null ? focusPoint.y : 0.5f);
        // The child keeps its own size at the origin, and the scale type's transform maps it into
        // bounds. Without a focus point, the centre (0.5, 0.5) is used.
        drawMatrix = scaleMatrix;
    }

    public final void checkForChanges() {
        boolean modelChange = false;
        if (scaleType instanceof StatefulScaleType) {
            final Object model = ((StatefulScaleType) scaleType).getState();
            // A null state counts as a change on every check, so the matrix is then rebuilt each
            // time.
            modelChange = model == null || !model.equals(lastModel);
            lastModel = model;
        }
        if (intrinsicWidth != drawable.getIntrinsicWidth()
                || intrinsicHeight != drawable.getIntrinsicHeight()
                || modelChange) {
            updateMatrix();
        }
    }

    @Override
    public void getTransform(Matrix transform) {
        getParentTransform(transform);
        checkForChanges();
        if (drawMatrix != null) {
            // preConcat puts the scale matrix ahead of the parent's transform, so the result maps
            // child coordinates all the way out.
            transform.preConcat(drawMatrix);
        }
    }

    @Override
    public Drawable setDrawable(Drawable drawable) {
        Drawable drawable2 = super.setDrawable(drawable);
        updateMatrix();
        return drawable2;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        updateMatrix();
    }
}
