/*
 * Measures how long an image load takes, for a debug overlay. onSubmit records the start time, and
 * onFinalImageSet writes the elapsed milliseconds into the target and redraws it.
 */
package com.facebook.drawee.debug.listener;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.debug.DebugControllerOverlayDrawable;

public class ImageLoadingTimeControllerListener extends BaseControllerListener {
    /**
     * Start time in epoch milliseconds, overwritten on each submit.
     */
    public long requestStartMillis = -1L;
    @Nullable
    public ImageLoadingTimeListener target;


    @Override
    public void onSubmit(String id, Object callerContext) {
        requestStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        long costTimeMillis = System.currentTimeMillis() - requestStartMillis;
        if (this.target != null) {
            // The target must be a DebugControllerOverlayDrawable or this cast throws
            // ClassCastException; a null target skips the update.
            DebugControllerOverlayDrawable drawable = (DebugControllerOverlayDrawable) target;
            drawable.mFinalImageTimeMs = costTimeMillis;
            drawable.invalidateSelf();
        }
    }

    public ImageLoadingTimeControllerListener(@Nullable ImageLoadingTimeListener t) {
        this.target = t;
    }
}
