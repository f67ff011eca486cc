package overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.timing.LoadTimeTarget;

/**
 * Debug overlay that writes the last load time in the bottom-left corner; nothing while it is
 * negative.
 */
public class TimingOverlayDrawable extends Drawable implements LoadTimeTarget {
    public long loadTimeMs = -1L;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimingOverlayDrawable() {
        paint.setColor(Color.RED);
        paint.setTextSize(24f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (loadTimeMs < 0) {
            return;
        }
        Rect bounds = getBounds();
        canvas.drawText("Load: " + loadTimeMs + " ms", bounds.left + 8, bounds.bottom - 8, paint);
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
