// Stands in for the image library's layer-array drawable: draws its visible layers in order over its bounds.
package l4;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class b_2 extends Drawable implements Drawable.Callback {
    public final Drawable[] layers;
    public final d_2[] e;

    public b_2(Drawable[] layers) {
        this.layers = new Drawable[layers.length];
        e = new d_2[layers.length];
        for (int i = 0; i < layers.length; i++) {
            set(i, layers[i]);
        }
    }

    public Drawable get(int index) {
        return layers[index];
    }

    public Drawable set(int index, Drawable drawable) {
        Drawable old = layers[index];
        if (old != null && old.getCallback() == this) {
            old.setCallback(null);
        }
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
        }
        layers[index] = drawable;
        invalidateSelf();
        return old;
    }

    @Override
    public void draw(Canvas canvas) {
        for (Drawable layer : layers) {
            if (layer != null && layer.isVisible()) {
                layer.draw(canvas);
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setBounds(bounds);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setColorFilter(colorFilter);
            }
        }
    }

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
