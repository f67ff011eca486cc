package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

import com.facebook.imagepipeline.systrace.FrescoSystrace;

public class RoundedNinePatchDrawable extends RoundedDrawable {
    public RoundedNinePatchDrawable(NinePatchDrawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        FrescoSystrace.isTracing();
        // Every exit path calls FrescoSystrace.isTracing() a second time, pairing with the call on entry.
        if (!shouldRound()) {
            super.draw(canvas);
            FrescoSystrace.isTracing();
            return;
        }
        // Path and bounds are refreshed before clipping so the clip follows the current state.
        updatePath();
        updateBounds();
        // The clip is undone after drawing, so later drawing on the same canvas is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
        FrescoSystrace.isTracing();
    }
}
