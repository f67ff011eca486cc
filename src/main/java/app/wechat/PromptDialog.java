/*
 * Prompt dialog with either one acknowledgement button or a confirm and a cancel button. Callers
 * set title, message, button texts and callback on the public fields before the dialog is first
 * shown, because onCreate copies them into the views only once. Each button click is forwarded to
 * callback through a small listener class. These listeners do not dismiss the dialog themselves.
 */
package app.wechat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.beautify.picture.R;

public class PromptDialog extends Dialog {

    /**
     * Set by the constructor; true shows the alert footer and false shows the prompt footer.
     */
    public boolean singleButton = true;
    public String title = "温馨提示";
    public String okText = "确定";
    public String cancelText = "取消";
    public String message;
    /**
     * Must be set before any button is pressed, since every listener calls it directly.
     */
    public ConfirmListener callback;

    public PromptDialog(Context context, boolean singleButton) {
        super(context);
        this.singleButton = singleButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 80% of the screen. On a 1080-pixel-wide display the dialog is 864 pixels
        // wide; the int cast truncates any fraction.
        p.width = (int)(dm.widthPixels *0.8);
        getWindow().setAttributes(p);

        RelativeLayout alertFooter = findViewById(R.id.dialog_alert_footer);
        RelativeLayout promptFooter = findViewById(R.id.dialog_prompt_footer);

        TextView titleView = findViewById(R.id.dialog_title);
        TextView contentView = findViewById(R.id.dialog_txt);
        TextView cancelBtn = findViewById(R.id.dialog_cancel_tv);
        TextView alertOkBtn = findViewById(R.id.dialog_alert_ok_tv);
        TextView okBtn = findViewById(R.id.dialog_ok_tv);

        if (this.singleButton) {
            promptFooter.setVisibility(View.GONE);
            alertFooter.setVisibility(View.VISIBLE);
            // The single button always reads "好的"; okText is not applied to it.
            alertOkBtn.setText("好的");
        } else {
            promptFooter.setVisibility(View.VISIBLE);
            alertFooter.setVisibility(View.GONE);
            cancelBtn.setText(this.cancelText);
        }
        titleView.setText(this.title);
        contentView.setText(this.message);
        // okText only affects the confirm button of the two-button footer, which is hidden in
        // single-button mode.
        okBtn.setText(this.okText);

        // All three buttons get listeners regardless of which footer is visible.
        alertOkBtn.setOnClickListener(new AlertOkListener(this));
        okBtn.setOnClickListener(new ConfirmClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    }
}
