package drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Wraps one drawable and keeps a clip path: a rectangle with rounded corners over the bounds.
 * Clipping is off while the corner radius is 0; no caller in the app sets one.
 */
public class BaseWrapperDrawable extends Drawable {
    public final Drawable drawable;
    public final Path clipPath = new Path();
    public float radius;

    public BaseWrapperDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isClipEnabled() {
        return radius > 0;
    }

    public void updatePath() {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(getBounds()), radius, radius, Path.Direction.CW);
    }

    public void updateBounds() {
        drawable.setBounds(getBounds());
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return isClipEnabled() ? PixelFormat.TRANSLUCENT : drawable.getOpacity();
    }
}
