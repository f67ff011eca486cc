package app.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hx.beautify.picture.R;

/**
 * Consent dialog of the first launch: a message with clickable links, agree and decline buttons.
 * It cannot be dismissed any other way.
 */
public class PolicyDialog extends Dialog {
    public String title;
    public CharSequence message;
    public String positiveText;
    public ConfirmListener listener;

    // The only caller asks for two buttons, which the layout shows by default.
    public PolicyDialog(Activity activity, boolean singleButton) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(R.layout.dialog);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(p);

        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView contentView = findViewById(R.id.dialog_txt);
        contentView.setText(message);
        // Without it the ClickableSpans in the message do not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView cancelBtn = findViewById(R.id.dialog_cancel_tv);
        TextView okBtn = findViewById(R.id.dialog_ok_tv);
        cancelBtn.setText("不同意");
        okBtn.setText(positiveText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }
}
