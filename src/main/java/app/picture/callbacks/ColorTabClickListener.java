/*
 * Handles a tap on a background-color swatch. It clears the old highlight, highlights the tapped
 * cell, and applies the chosen color to the preview and the order. Taps are ignored while
 * resultMap is empty.
 */
package app.picture.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.CgcolorActivity;

import app.util.BeautifyUtils;

/**
 * 换底色 底色调整(选择)
 */
public class ColorTabClickListener implements View.OnClickListener {
    public final CgcolorActivity cgcolorActivity;

    @Override
    public void onClick(View v) {
        if (cgcolorActivity.resultMap.size() == 0) {
            return;
        }
        cgcolorActivity.colorLayout.setBackgroundColor(cgcolorActivity.getResources().getColor(R.color.white));
        LinearLayout l = (LinearLayout) v;
        l.setBackground(cgcolorActivity.createSwatchDrawable("a655db"));
        cgcolorActivity.colorLayout = l;
        ((Integer) v.getTag()).intValue();
        // The index comes from the tag set when the swatch was built, so tag 2 picks
        // colorModel.colors.get(2). That same string is also stored as order.color.
        cgcolorActivity.defaultColor = cgcolorActivity.colorModel.colors.get((Integer) cgcolorActivity.colorLayout.getTag());
        int color = BeautifyUtils.parseHexColor(cgcolorActivity.defaultColor);
        cgcolorActivity.imageView.setBackgroundColor(color);
        cgcolorActivity.topImageLayout.setBackgroundColor(color);
        cgcolorActivity.order.color = cgcolorActivity.colorModel.colors.get((Integer) cgcolorActivity.colorLayout.getTag());
    }

    public ColorTabClickListener(CgcolorActivity cgcolorActivity) {
        this.cgcolorActivity = cgcolorActivity;
    }
}
