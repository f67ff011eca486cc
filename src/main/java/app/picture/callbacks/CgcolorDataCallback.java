/*
 * Turns the color data for the background-change screen into a row of tappable swatches and
 * prepares the pending order. A Boolean or null result counts as a request error: a toast is shown
 * and the activity closes. Otherwise the ColorModel is stored on the activity. One swatch per
 * color is added to imageListLayout, each with a ColorTabClickListener. The order fields are then
 * filled from the model.
 */
package app.picture.callbacks;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.CgcolorActivity;

import app.api.Callback;
import model.ColorModel;
import app.util.BeautifyUtils;

/**
 * 换底色-获取数据的回调
 */
public class CgcolorDataCallback implements Callback {

    public final CgcolorActivity cgcolorActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof Boolean || result == null) {
            BeautifyUtils.showToast(cgcolorActivity.activity, "请求错误");
            cgcolorActivity.finish();
            return;
        }
        cgcolorActivity.colorModel = (ColorModel) result;

        for (int i = 0; i < cgcolorActivity.colorModel.colors.size(); i++) {
            //设置色块
            LinearLayout l = new LinearLayout(cgcolorActivity.activity);
            // Each outer cell is 8 dp wider and taller than its centered swatch, so with
            // SWATCH_SIZE 40 the cell is 48 dp. That leaves a 4 dp border on each side where the
            // highlight background shows.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    BeautifyUtils.dp2px(cgcolorActivity.activity, cgcolorActivity.SWATCH_SIZE + 8),
                    BeautifyUtils.dp2px(cgcolorActivity.activity, cgcolorActivity.SWATCH_SIZE + 8)
            );
            llp.setMargins(0, 0, 20, 0);
            l.setLayoutParams(llp);
            // The tag holds the swatch index, which ColorTabClickListener reads back to pick the
            // color from colorModel.colors.
            l.setTag(i);
            l.setOnClickListener(new ColorTabClickListener(cgcolorActivity));
            l.setGravity(Gravity.CENTER);
            l.setOrientation(LinearLayout.HORIZONTAL);

            // The first swatch starts highlighted and becomes colorLayout, the selection that the
            // click listener later clears.
            if (i == 0) {
                l.setBackground(cgcolorActivity.createSwatchDrawable("a655db"));
                cgcolorActivity.colorLayout = l;
            }

            View v = new View(cgcolorActivity.activity);
            String color = this.cgcolorActivity.colorModel.colors.get(i);

            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.OVAL);
            g.setColor(BeautifyUtils.parseHexColor(color));
            g.setStroke(1, cgcolorActivity.getResources().getColor(R.color.base_tab_default_font_color));
            // setSize is given raw pixels, but the view showing the drawable is sized in dp by its
            // layout params, and those decide the drawn size.
            g.setSize(cgcolorActivity.SWATCH_SIZE, cgcolorActivity.SWATCH_SIZE);

            v.setBackground(g);
            v.setId(i);
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                    BeautifyUtils.dp2px(cgcolorActivity.activity, cgcolorActivity.SWATCH_SIZE), BeautifyUtils.dp2px(cgcolorActivity.activity, cgcolorActivity.SWATCH_SIZE)
            );
            l.addView(v, vlp);
            cgcolorActivity.imageListLayout.addView(l);
        }

        // The order is filled only after the swatches are built, using the current defaultColor
        // and the prices and colors from the same model.
        cgcolorActivity.order.title = "抠图换底色";
        // defaultColor is whatever the activity held before any tap; ColorTabClickListener
        // overwrites order.color on each pick.
        cgcolorActivity.order.color = cgcolorActivity.defaultColor;
        cgcolorActivity.order.price = cgcolorActivity.colorModel.price;
        cgcolorActivity.order.allColorsPrice = cgcolorActivity.colorModel.colorsPrice;
        cgcolorActivity.order.colors = cgcolorActivity.colorModel.colors;
        cgcolorActivity.order.picName = cgcolorActivity.templateName;
        cgcolorActivity.order.type = 2;
    }

    public CgcolorDataCallback(CgcolorActivity cgcolorActivity) {
        this.cgcolorActivity = cgcolorActivity;
    }
}
