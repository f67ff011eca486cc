// Stands in for the image library's drawee view: an ImageView that shows the image of a controller.
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import drawee.ControllerBuilderSupplier;
import drawee.DraweeController;

public class SimpleDraweeView extends ImageView {
    public static ControllerBuilderSupplier i;

    private DraweeController controller;
    private m4.a_2 hierarchy;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.scaleType});
        if (!a.hasValue(0)) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        a.recycle();
    }

    public void setController(DraweeController c) {
        controller = c;
        if (c == null) {
            return;
        }
        setImageDrawable(hierarchy != null ? hierarchy.e : null);
        c.core.fetch(c.d, bitmap -> {
            // A newer controller (recycled row, second URL) wins over a late answer.
            if (controller == c) {
                show(bitmap);
            }
        });
    }

    public void setHierarchy(m4.a_2 h) {
        hierarchy = h;
        setImageDrawable(h.e);
    }

    @Override
    public void setImageResource(int resId) {
        controller = null;
        super.setImageResource(resId);
    }

    private void show(Bitmap bitmap) {
        if (hierarchy != null) {
            hierarchy.setFinalImage(new BitmapDrawable(getResources(), bitmap));
        } else {
            setImageBitmap(bitmap);
        }
    }
}
