/*
 * Click handler for the two-button prompt's confirm button; it forwards the click to the dialog's
 * callback.onConfirm().
 */
package app.wechat;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final PromptDialog dialog;

    public ConfirmClickListener(PromptDialog promptDialog) {
        this.dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.callback.onConfirm();
    }
}
