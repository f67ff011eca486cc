// Stands in for Fresco's debug overlay; here it only writes the last load time in the bottom-left corner.
package com.facebook.drawee.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.debug.listener.ImageLoadingTimeListener;

/**
 * Nothing is written while the load time is negative.
 */
public class DebugControllerOverlayDrawable extends Drawable implements ImageLoadingTimeListener {
    public long mFinalImageTimeMs = -1L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DebugControllerOverlayDrawable() {
        paint.setColor(Color.RED);
        paint.setTextSize(24f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFinalImageTimeMs < 0) {
            return;
        }
        Rect bounds = getBounds();
        canvas.drawText("Load: " + mFinalImageTimeMs + " ms", bounds.left + 8, bounds.bottom - 8, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
