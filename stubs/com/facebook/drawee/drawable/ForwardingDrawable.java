// Stands in for Fresco's ForwardingDrawable: hands drawing, bounds, alpha and size on to one swappable child.
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Hands drawing, bounds, alpha and size on to one swappable child drawable.
 */
public class ForwardingDrawable extends Drawable implements Drawable.Callback, DrawableParent {
    public Drawable drawable;

    public ForwardingDrawable(Drawable drawable) {
        // Stored directly, not through setDrawable: a subclass's setDrawable may use fields that are
        // not set yet.
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    /**
     * Replaces the child and returns the previous one.
     */
    @Override
    public Drawable setDrawable(Drawable newDrawable) {
        Drawable old = drawable;
        if (old != null && old.getCallback() == this) {
            old.setCallback(null);
        }
        if (newDrawable != null) {
            newDrawable.setCallback(this);
            newDrawable.setBounds(getBounds());
        }
        drawable = newDrawable;
        invalidateSelf();
        return old;
    }

    /**
     * No parent transform is known here, so it is the identity.
     */
    protected void getParentTransform(Matrix transform) {
        transform.reset();
    }

    public void getTransform(Matrix transform) {
        getParentTransform(transform);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
