/*
 * Lets the user define a custom photo specification, checks it as it is typed, and sends it to
 * SpecsActivity. Each of the five inputs has an InputWatcher. On every keystroke the watcher
 * rechecks that input's group and updates one of three validity flags along with a tip message. It
 * then recolors the submit button, enabling it only while all three flags hold. Valid width and
 * height also resize and re-animate a preview box, and the unit toggle switches those two fields
 * between pixels and millimetres. On submit the fields are packed into a DrawSpec, with
 * millimetres converted to pixels at the chosen DPI.
 */
package com.hx.beautify.picture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import app.picture.callbacks.TextMatcher;
import app.picture.callbacks.TextParser;
import model.DrawSpec;
import app.util.MathUtil;
import app.wechat.BaseTitleActivity;

public class CustomActivity extends BaseTitleActivity {
    public LinearLayout showContainer;
    public LinearLayout previewLayout;
    public TextView csTipView, sizeTipView, dpiTipView;
    public EditText widthEdit, heightEdit, maxSizeEdit, minSizeEdit, dpiEdit;
    public TextView unitView;
    public TextView submitView;
    public static final int defaultCode = 0;
    public Animation scaleAnimation;
    /**
     * True while width and height are read as pixels (100-1000); false while they are millimetres
     * (10-80). The click handler flips it, and every size check branches on it.
     */
    public boolean pixelMode = true;
    /**
     * sizeValid starts false because width and height start empty and are required. The size-range
     * and DPI flags start true because those fields may be left blank. All three must be true for
     * submit to be enabled.
     */
    public boolean sizeValid = false, rangeValid = true, dpiValid = true;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_custom);
        // Grows the preview from zero to full size about its own centre over 500 ms. A fresh
        // instance is built whenever the preview size changes, so each resize gets its own
        // animation.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        initTitleBar(true, "自定义规格", false);
        showContainer = (LinearLayout) findViewById(R.id.cst_showImv_ll);
        csTipView = findViewById(R.id.cst_tip_cs_tv);
        sizeTipView = findViewById(R.id.cst_tip_size_tv);
        dpiTipView = findViewById(R.id.cst_tip_dpi_tv);
        submitView = findViewById(R.id.cst_sbt_tv);
        submitView.setOnClickListener(clickListener);

        widthEdit = (EditText) findViewById(R.id.cst_width_tv);
        widthEdit.addTextChangedListener(new CustomActivity.InputWatcher(widthEdit));
        heightEdit = (EditText) findViewById(R.id.cst_height_tv);
        heightEdit.addTextChangedListener(new CustomActivity.InputWatcher(heightEdit));

        maxSizeEdit = (EditText) findViewById(R.id.cst_max_tv);
        maxSizeEdit.addTextChangedListener(new CustomActivity.InputWatcher(maxSizeEdit));
        minSizeEdit = (EditText) findViewById(R.id.cst_min_tv);
        minSizeEdit.addTextChangedListener(new CustomActivity.InputWatcher(minSizeEdit));

        dpiEdit = (EditText) findViewById(R.id.cst_dpi_tv);
        dpiEdit.addTextChangedListener(new CustomActivity.InputWatcher(dpiEdit));


        ImageView changeImv = (ImageView) findViewById(R.id.cst_change_imv);
        changeImv.setOnClickListener(clickListener);
        unitView = (TextView) findViewById(R.id.cst_dw_tv);


        // Placeholder preview at 442x619 px, kept until a valid width and height replace its
        // layout params. The image inside fills it and sits at the bottom end.
        previewLayout = new LinearLayout(activity);
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(442, 619));
        previewLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        previewLayout.setAnimation(scaleAnimation);

        ImageView item = new ImageView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(lp);
        item.setBackgroundColor(getResources().getColor(R.color.blue2));
        item.setScaleType(ImageView.ScaleType.FIT_END);

        item.setImageDrawable(getResources().getDrawable(R.drawable.pbg));
        previewLayout.addView(item);


        showContainer.addView(previewLayout);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cst_change_imv://切换像素、毫米
                    // Switching units clears width and height. Those setText calls fire the
                    // watchers, which, with pixelMode already flipped, mark the size invalid,
                    // write the new unit's range tip and disable submit.
                    pixelMode = !pixelMode;
                    heightEdit.setText("");
                    widthEdit.setText("");
                    unitView.setText(pixelMode ? "PX" : "MM");
                    sizeValid = false;
                    // This runs after the setText calls, so it wipes the range tip the watchers
                    // just wrote and leaves the emptied form without an error.
                    csTipView.setText("");

                    // Back to the placeholder size, since the cleared fields no longer describe a
                    // shape.
                    previewLayout.setLayoutParams(new LinearLayout.LayoutParams(442, 619));
                    scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);

                    previewLayout.clearAnimation();
                    previewLayout.setAnimation(scaleAnimation);
                    break;
                case R.id.cst_sbt_tv:
                    Intent intent = new Intent(activity, SpecsActivity.class);
                    DrawSpec spec = new DrawSpec();
                    // 300 DPI applies whenever the DPI field is blank.
                    spec.dpi = 300;
                    if (!TextMatcher.textEquals(dpiEdit, ""))
                        spec.dpi = TextParser.parseIntText(dpiEdit);
                    if (pixelMode) {
                        spec.widthPx = TextParser.parseIntText(widthEdit);
                        spec.heightPx = TextParser.parseIntText(heightEdit);
                    } else {
                        // Millimetre mode stores both the typed millimetres and a pixel size from
                        // MathUtil.convertToDpi at spec.dpi. That is why spec.dpi is settled above
                        // before these conversions.
                        spec.widthMm = TextParser.parseIntText(widthEdit);
                        spec.heightMm = TextParser.parseIntText(heightEdit);
                        spec.widthPx = MathUtil.convertToDpi(TextParser.parseIntText(widthEdit), spec.dpi);
                        spec.heightPx = MathUtil.convertToDpi(TextParser.parseIntText(heightEdit), spec.dpi);
                    }
                    // kbMin and kbMax are set only when their fields are filled; blank fields
                    // leave whatever DrawSpec holds by default.
                    if (!TextMatcher.textEquals(minSizeEdit, ""))
                        spec.kbMin = TextParser.parseIntText(minSizeEdit);
                    if (!TextMatcher.textEquals(maxSizeEdit, ""))
                        spec.kbMax = TextParser.parseIntText(maxSizeEdit);

                    // SpecsActivity receives the spec as a Serializable extra under "spec", along
                    // with the title and id 3.
                    intent.putExtra("title", "自定义规格");
                    intent.putExtra("id", 3);
                    Bundle b = new Bundle();
                    b.putSerializable("spec", spec);
                    intent.putExtras(b);
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * One instance per input. The id of the watched EditText picks which validation group runs,
     * and every run ends by recomputing the submit button from all three flags.
     */
    public class InputWatcher implements TextWatcher {

        public EditText editText;

        public InputWatcher(EditText edit) {
            this.editText = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (editText.getId()) {
                case R.id.cst_height_tv:
                case R.id.cst_width_tv:
                    // A blank field counts as 0, which fails the lower bound, so the size stays
                    // invalid until both width and height are filled.
                    int w = TextMatcher.textEquals(widthEdit, "") ? 0 : Integer.parseInt(widthEdit.getText().toString());//宽度
                    int h = TextMatcher.textEquals(heightEdit, "") ? 0 : Integer.parseInt(heightEdit.getText().toString());//高度
                    if (pixelMode) {
                        // Both sides must fall within 100-1000 px; one out-of-range side
                        // invalidates the pair.
                        if (w < 100 || w > 1000 || h < 100 || h > 1000) {
                            sizeValid = false;
                            csTipView.setText("照片宽、高范围：100-1000PX");
                        } else if (w == 0 || h == 0) {
                            csTipView.setText("照片宽、高范围：100-1000PX");
                        } else {
                            sizeValid = true;
                            csTipView.setText("");
                            // Each side under 500 px is enlarged by 1.5 on its own. 300x400
                            // becomes 450x600, while 600x400 becomes 600x600, so the box can
                            // differ in aspect from the entered size.
                            w = w < 500 ? (int) (w * 1.5) : w;
                            h = h < 500 ? (int) (h * 1.5) : h;
                            previewLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500);

                            previewLayout.clearAnimation();
                            previewLayout.setAnimation(scaleAnimation);
                        }
                    } else {
                        // Millimetre input must be within 10-80 on both sides before any
                        // conversion.
                        if (w < 10 || w > 80 || h < 10 || h > 80) {
                            sizeValid = false;
                            csTipView.setText("照片宽、高范围：10-80MM");
                        } else if (w == 0 || h == 0) {
                            csTipView.setText("照片宽、高范围：10-80MM");
                        } else {
                            sizeValid = true;
                            csTipView.setText("");
                            // For the preview only, millimetres are converted at a fixed 300 DPI
                            // whatever the DPI field holds. The same 1.5 enlargement under 500 px
                            // then applies.
                            w = MathUtil.convertToDpi(w, 300);
                            h = MathUtil.convertToDpi(h, 300);
                            w = w < 500 ? (int) (w * 1.5) : w;
                            h = h < 500 ? (int) (h * 1.5) : h;
                            previewLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500);

                            previewLayout.clearAnimation();
                            previewLayout.setAnimation(scaleAnimation);
                        }
                    }
                    break;
                case R.id.cst_max_tv:
                case R.id.cst_min_tv:
                    // -1 marks a blank field, which is allowed. Each filled bound must be 10-1500
                    // KB, and when both are filled max may not be below min: min 200 with max 100
                    // fails, while 200 and 200 pass.
                    int min = TextMatcher.textEquals(minSizeEdit, "") ? -1 : Integer.parseInt(minSizeEdit.getText().toString());//最小限制
                    int max = TextMatcher.textEquals(maxSizeEdit, "") ? -1 : Integer.parseInt(maxSizeEdit.getText().toString());//最大限制

                    if ((min != -1 && (min < 10 || min > 1500)) || (max != -1 && (max < 10 || max > 1500)) || (max > 0 && min > 0 && max < min)) {
                        rangeValid = false;
                        sizeTipView.setText("文件大小范围：10-1500KB，且最大值>最小值，可不填！");
                    } else {
                        rangeValid = true;
                        sizeTipView.setText("");
                    }
                    break;
                case R.id.cst_dpi_tv:
                    // A blank DPI (-1) is valid and becomes 300 on submit; a filled value must be
                    // within 72-600.
                    int dpi = TextMatcher.textEquals(dpiEdit, "") ? -1 : Integer.parseInt(dpiEdit.getText().toString());//分辨率
                    if (dpi != -1 && (dpi < 72 || dpi > 600)) {
                        dpiValid = false;
                        dpiTipView.setText("分辨率范围：72-600DPI，可不填！");
                    } else {
                        dpiValid = true;
                        dpiTipView.setText("");
                    }
                    break;

            }

            // The cast needs the submit view's background to be a GradientDrawable; its fill color
            // is then changed in place.
            GradientDrawable drawable = (GradientDrawable) submitView.getBackground();
            int color = R.color.base_tab_default_font_color;
            if (sizeValid && rangeValid && dpiValid) {
                color = R.color.appColor;
            }
            drawable.setColor(activity.getResources().getColor(color));
            // Enabled only when the app color was chosen, that is when all three flags are true.
            // This is recomputed after an edit to any watched field, not just the one that
            // changed.
            submitView.setEnabled(color == R.color.appColor);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
