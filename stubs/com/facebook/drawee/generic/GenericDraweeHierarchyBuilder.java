// Stands in for Fresco's hierarchy builder.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchyBuilder {
    private Drawable mProgressBarImage;

    /**
     * The resources are ignored here; Fresco's builder keeps them for its default drawables.
     */
    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setProgressBarImage(Drawable progressBarDrawable) {
        mProgressBarImage = progressBarDrawable;
        return this;
    }

    public Drawable getProgressBarImage() {
        return mProgressBarImage;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
