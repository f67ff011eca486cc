/*
 * Fills the spec detail screen once the spec request finishes. A Boolean result means failure: a
 * toast is shown and the activity closes. Any other result is a DrawSpec and becomes the
 * activity's currentSpec, with some fields overlaid from the spec that started the screen. Its
 * fields then fill the labels, the picture pager, the colour swatches and the page dots. The
 * auto-player is scheduled only when there are pictures, and the loading mask is hidden last.
 */
package app.picture.callbacks;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.SpecsActivity;

import app.api.Callback;
import app.util.BeautifyUtils;
import model.ColorItem;
import model.DrawSpec;

public class SpecsLoadCallback implements Callback {
    public final SpecsActivity activity;

    public SpecsLoadCallback(SpecsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof Boolean) { // 居然错误了，提示后返回
            BeautifyUtils.showToast(activity.activity, "请求失败，请重试");
            activity.finish();
        } else {
            activity.currentSpec = ((DrawSpec) result);
            // Values from the launching spec replace the loaded ones for id, pixel size and kb
            // range. Name, mm size, info, pictures and colours still come from the response.
            if (activity.intentSpec != null) {
                activity.currentSpec.id = activity.intentSpec.id;
                activity.currentSpec.widthPx = activity.intentSpec.widthPx;
                activity.currentSpec.heightPx = activity.intentSpec.heightPx;
                activity.currentSpec.kbMin = activity.intentSpec.kbMin;
                activity.currentSpec.kbMax = activity.intentSpec.kbMax;
            }
            activity.nameText.setText(activity.currentSpec.name);
            SpannableString support = new SpannableString(activity.getResources().getText(R.string.success_fill) + " 支持电子版");
            // The span covers only the first character, which comes from the string resource. The
            // appended label keeps the default text colour.
            support.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.dzText.setText(support);
            SpannableString possible = new SpannableString(activity.getResources().getText(R.string.camera_fill) + " 拍照指南");
            possible.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.appColor)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.photoTitleText.setText(possible);

            activity.ccText.setText("冲印尺寸");
            // A zero in either dimension means the size is unset, so a placeholder is shown
            // instead of a value like "0 x 45mm".
            if (activity.currentSpec.heightMm == 0 || activity.currentSpec.widthMm == 0) {
                activity.ccSizeText.setText("未定义");
            } else {
                activity.ccSizeText.setText(activity.currentSpec.widthMm + " x " + activity.currentSpec.heightMm + "mm");
            }
            activity.pxText.setText("像素大小");
            if (activity.currentSpec.heightPx == 0 || activity.currentSpec.widthPx == 0) {
                activity.pxSizeText.setText("未定义");
            } else {
                activity.pxSizeText.setText(activity.currentSpec.widthPx + " x " + activity.currentSpec.heightPx + "px");
            }
            activity.dpiLabel.setText("分辨率");
            // The resolution is fixed text and is not read from the spec.
            activity.dpiSizeText.setText("300 DPI");

            activity.sizeText.setText(activity.currentSpec.kbMin + "kb - " + activity.currentSpec.kbMax + "kb");

            // 拍照指南
            String info = activity.currentSpec.info.trim();
            // The text is trimmed before this check, so info made only of whitespace also shows
            // the placeholder.
            if (info.equals("")) {
                info = "暂无";
            }
            activity.infoText.setText(info);

            // The adapter receives the spec's own list rather than a copy. It is then refreshed
            // and reset to page 0, which is the page the first dot below marks as checked.
            activity.pagerAdapter.pictures = activity.currentSpec.pictures;
            activity.pagerAdapter.notifyDataSetChanged();
            activity.viewPager.setCurrentItem(0);

            // 自动播放
            SpecsAutoPlayer autoPlayer = new SpecsAutoPlayer(activity);
            // The first auto-advance comes after 4000 ms. The player then reposts itself at the
            // same interval. A spec without pictures has nothing to page.
            if (activity.currentSpec.pictures.size() > 0) {
                activity.handler.postDelayed(autoPlayer, 4000);
            }

            // 颜色
            for (int i = 0; i < activity.currentSpec.baseColors.size(); i++) {
                // Each base colour gets one 10 dp square, with a 5 dp left margin on every square
                // after the first. The views are appended to whatever colorsLayout already holds.
                View view = new View(activity.activity);
                ColorItem item = activity.currentSpec.baseColors.get(i);
                // The colour named "白色", and any name without "白", gets a plain fill. Any other
                // name containing "白" gets a radial fade from white to its colour.
                if (item.name.equals("白色") || item.name.indexOf("白") == -1) {
                    view.setBackgroundColor(BeautifyUtils.parseHexColor(item.src));
                } else {
                    int[] colors = {BeautifyUtils.parseHexColor("ffffff"), BeautifyUtils.parseHexColor(item.src)};
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    // The radius is half of the 10 dp side, so the fade reaches the middle of each
                    // edge of the square.
                    drawable.setGradientRadius(BeautifyUtils.dp2px(activity.activity, 10) / 2);
                    view.setBackground(drawable);
                }

                view.setId(i);
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(BeautifyUtils.dp2px(activity.activity, 10), BeautifyUtils.dp2px(activity.activity, 10));
                if (i != 0) {
                    linearLayout.leftMargin = BeautifyUtils.dp2px(activity.activity, 5);
                }
                activity.colorsLayout.addView(view, linearLayout);
            }


            // 绘制小点点
            for (int i = 0; i < activity.currentSpec.pictures.size(); i++) {
                View view = new View(activity.activity);
                // Each picture gets one 6 dp dot. Only the first dot starts checked, matching the
                // pager that was just set to page 0.
                view.setBackgroundResource((i == 0) ? R.drawable.point_checked_circle : R.drawable.point_circle);
                view.setId(i);
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(BeautifyUtils.dp2px(activity.activity, 6), BeautifyUtils.dp2px(activity.activity, 6));
                if (i != 0) {
                    linearLayout.leftMargin = BeautifyUtils.dp2px(activity.activity, 6);
                }
                activity.pagerNumberLayout.addView(view, linearLayout);
            }
            // The page-change listener receives the dot row only after every dot has been added to
            // it.
            activity.pageChangeListener.indicator = activity.pagerNumberLayout;

            // 加载数据完成啦
            activity.maskLayout.setVisibility(View.GONE);
        }
    }
}
