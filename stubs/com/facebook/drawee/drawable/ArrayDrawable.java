// Stands in for Fresco's layer-array drawable: draws its visible layers in order over its bounds.
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrayDrawable extends Drawable implements Drawable.Callback {
    public final Drawable[] mLayers;
    public final DrawableParent[] mDrawableParents;

    public ArrayDrawable(Drawable[] layers) {
        mLayers = new Drawable[layers.length];
        mDrawableParents = new DrawableParent[layers.length];
        for (int i = 0; i < layers.length; i++) {
            setDrawable(i, layers[i]);
        }
    }

    public Drawable getDrawable(int index) {
        return mLayers[index];
    }

    public Drawable setDrawable(int index, Drawable drawable) {
        Drawable old = mLayers[index];
        if (old != null && old.getCallback() == this) {
            old.setCallback(null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
        }
        mLayers[index] = drawable;
        invalidateSelf();
        return old;
    }

    /** The parent of one layer slot (private in the library; the app fills an empty slot with it). */
    public DrawableParent createDrawableParentForIndex(final int index) {
        return new DrawableParent() {
            @Override
            public Drawable setDrawable(Drawable drawable) {
                return ArrayDrawable.this.setDrawable(index, drawable);
            }

            @Override
            public Drawable getDrawable() {
                return ArrayDrawable.this.getDrawable(index);
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        for (Drawable layer : mLayers) {
            if (layer != null && layer.isVisible()) {
                layer.draw(canvas);
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable layer : mLayers) {
            if (layer != null) {
                layer.setBounds(bounds);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable layer : mLayers) {
            if (layer != null) {
                layer.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : mLayers) {
            if (layer != null) {
                layer.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Always translucent here, whatever the layers hold; Fresco's ArrayDrawable resolves the
     * opacity from its layers.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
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
}
