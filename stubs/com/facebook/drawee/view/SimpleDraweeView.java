// Stands in for the image library's drawee view: an ImageView that shows the image of a controller.
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    public static PipelineDraweeControllerBuilderSupplier sDraweecontrollerbuildersupplier;

    private DraweeController controller;
    private GenericDraweeHierarchy hierarchy;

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
        setImageDrawable(hierarchy != null ? hierarchy.getTopLevelDrawable() : null);
        // Loading starts at once, attached or not, and a failed load leaves the view unchanged;
        // Fresco's holder waits for attachment and can show a configured failure image.
        c.imagePipeline.fetch(c.imageRequest, bitmap -> {
            // A newer controller (recycled row, second URL) wins over a late answer.
            if (controller == c) {
                show(bitmap);
            }
        });
    }

    public void setHierarchy(GenericDraweeHierarchy h) {
        hierarchy = h;
        setImageDrawable(h.getTopLevelDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        controller = null;
        super.setImageResource(resId);
    }

    private void show(Bitmap bitmap) {
        if (hierarchy != null) {
            hierarchy.setImage(new BitmapDrawable(getResources(), bitmap), 1f, true);
        } else {
            setImageBitmap(bitmap);
        }
    }
}
