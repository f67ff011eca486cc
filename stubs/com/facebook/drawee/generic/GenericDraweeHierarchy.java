// Stands in for Fresco's drawee hierarchy: layers 0 background, 1 placeholder, 2 actual image,
// 3 progress bar, 4 retry, 5 failure.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.drawable.FadeDrawable;

public class GenericDraweeHierarchy {
    public final FadeDrawable mFadeDrawable;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        Drawable progressBar = builder.getProgressBarImage();
        mFadeDrawable = new FadeDrawable(
                new Drawable[] {null, null, WrappingUtils.sEmptyDrawable, progressBar, null, null});
        if (progressBar != null) {
            progressBar.setVisible(false, false);
        }
    }

    public Drawable getTopLevelDrawable() {
        return mFadeDrawable;
    }

    public void setProgress(float progress, boolean immediate) {
        Drawable bar = mFadeDrawable.getDrawable(3);
        if (bar != null) {
            bar.setLevel(Math.round(progress * 10000));
            bar.setVisible(progress < 1f, false);
        }
    }

    /** Puts the image into the innermost parent of slot 2 (keeping any scale wrapper) and sets the progress. */
    public void setImage(Drawable drawable, float progress, boolean immediate) {
        DrawableParent parent = mFadeDrawable.mDrawableParents[2] != null
                ? mFadeDrawable.mDrawableParents[2] : mFadeDrawable.createDrawableParentForIndex(2);
        while (parent.getDrawable() instanceof DrawableParent) {
            parent = (DrawableParent) parent.getDrawable();
        }
        parent.setDrawable(drawable);
        setProgress(progress, immediate);
    }
}
