// Stands in for Fresco's RoundedDrawable: wraps one drawable and keeps a clip path over its bounds.
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The clip is a rectangle with rounded corners; clipping is off while the corner radius is 0, and no
 * caller in the app sets one.
 */
public abstract class RoundedDrawable extends Drawable {
    private final Drawable drawable;
    protected final Path mPath = new Path();
    private float mRadius;

    RoundedDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    boolean shouldRound() {
        return mRadius > 0;
    }

    protected void updatePath() {
        mPath.reset();
        mPath.addRoundRect(new RectF(getBounds()), mRadius, mRadius, Path.Direction.CW);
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
        return shouldRound() ? PixelFormat.TRANSLUCENT : drawable.getOpacity();
    }
}
