// Stands in for the AVLoadingIndicatorView library's Indicator: a loading-indicator drawable whose subclasses draw
// with the fill paint and create the animators.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * start() attaches to each animator the listener that addUpdateListener gave it and runs them.
 */
public abstract class Indicator extends Drawable implements Animatable {
    public final Rect drawBounds = new Rect();
    public final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        mUpdateListeners.put(animator, updateListener);
    }

    public int getWidth() {
        return drawBounds.width();
    }

    public int getHeight() {
        return drawBounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawBounds.set(bounds);
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = onCreateAnimators();
            for (ValueAnimator animator : animators) {
                ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
                if (listener != null) {
                    animator.addUpdateListener(listener);
                }
            }
        }
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            animator.start();
        }
        invalidateSelf();
    }

    /**
     * Ends the animators but leaves their update listeners on, so a restart reuses the listeners
     * start() attached once when it created them; the library's stop removes all update listeners
     * and its start adds them again each time.
     */
    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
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
