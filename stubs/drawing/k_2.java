// Stands in for the image library's horizontal progress-bar drawable (level 0..10000 is the progress).
package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class k_2 extends Drawable {
    private static final int BAR_HEIGHT = 20;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int d = 0x80000000; // background colour
    public int e = Color.BLUE; // bar colour
    public int f = 10;         // padding px
    public int i = 0;          // corner radius px
    public int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int width = b.width() - 2 * f;
        if (width <= 0) {
            return;
        }
        int top = b.bottom - f - BAR_HEIGHT;
        drawBar(canvas, b.left + f, top, width, d);
        drawBar(canvas, b.left + f, top, getLevel() * width / 10000, e);
    }

    private void drawBar(Canvas canvas, int left, int top, int width, int color) {
        if (width <= 0) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.drawRoundRect(new RectF(left, top, left + width, top + BAR_HEIGHT), i, i, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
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
