// Stands in for Fresco's horizontal progress-bar drawable (level 0..10000 is the progress).
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a full-width background bar and a progress bar on top of it, along the bottom edge inside
 * the padding. The bar height is fixed at 20 pixels here, while Fresco's drawable lets callers set
 * the bar width.
 */
public class ProgressBarDrawable extends Drawable {
    private static final int BAR_HEIGHT = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBackgroundColor = 0x80000000;
    /**
     * This default is opaque blue, while Fresco's default progress color is half-transparent.
     */
    private int mColor = Color.BLUE;
    private int mPadding = 10;
    private int mRadius = 0;
    private int mAlpha = 255;

    // Each setter invalidates only when the value changes.
    public void setColor(int color) {
        if (mColor != color) {
            mColor = color;
            invalidateSelf();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        if (mBackgroundColor != backgroundColor) {
            mBackgroundColor = backgroundColor;
            invalidateSelf();
        }
    }

    public void setPadding(int padding) {
        if (mPadding != padding) {
            mPadding = padding;
            invalidateSelf();
        }
    }

    public void setRadius(int radius) {
        if (mRadius != radius) {
            mRadius = radius;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int width = b.width() - 2 * mPadding;
        if (width <= 0) {
            return;
        }
        int top = b.bottom - mPadding - BAR_HEIGHT;
        drawBar(canvas, b.left + mPadding, top, width, mBackgroundColor);
        drawBar(canvas, b.left + mPadding, top, getLevel() * width / 10000, mColor);
    }

    private void drawBar(Canvas canvas, int left, int top, int width, int color) {
        if (width <= 0) {
            return;
        }
        mPaint.setColor(color);
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawRoundRect(new RectF(left, top, left + width, top + BAR_HEIGHT), mRadius, mRadius, mPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
