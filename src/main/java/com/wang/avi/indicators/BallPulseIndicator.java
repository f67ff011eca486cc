/*
 * Draws three dots in a row whose sizes pulse on staggered timers. Each animator writes its
 * current value into its own slot of scales and invalidates the drawable. draw then reads scales
 * to size each dot around its own centre.
 */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import com.wang.avi.Indicator;

public class BallPulseIndicator extends Indicator {
    public float[] scales = {1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The 4 px gap appears twice across the row, and six radii fill the rest. Example: 68 x 68
        // bounds give radius 10 and x = 34 - 24 = 10. The centres then fall at 10, 34 and 58, so
        // the middle dot sits at the centre.
        float radius = (Math.min(getWidth(), getHeight()) - 4 * 2) / 6.0f;
        float x = getWidth() / 2 - (radius * 2 + 4);
        float y = getHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + 4 * i;
            canvas.translate(translateX, y);
            // Scaling after translating shrinks each dot about its own centre rather than about
            // the canvas origin.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // The lambda needs an effectively final copy of the loop counter to know which slot of
            // scales it updates.
            int index = i;
            // Each cycle shrinks the dot to 30% and back over 750 ms and repeats forever. The
            // start delays step by 120 ms, so the pulse runs from left to right.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
                scales[index] = (Float) animation.getAnimatedValue();
                invalidateSelf();
            };
            // The listener is kept for its animator and attached when the indicator starts.
            addUpdateListener(scaleAnim, updateListener);

            animators.add(scaleAnim);
        }
        return animators;
    }
}
