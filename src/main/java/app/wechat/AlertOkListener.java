/*
 * Click handler for the single-button prompt's OK button; it forwards the click to the dialog's
 * callback.onConfirm().
 */
package app.wechat;

import android.view.View;

public class AlertOkListener implements View.OnClickListener {

    public final PromptDialog dialog;

    public AlertOkListener(PromptDialog promptDialog) {
        this.dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.callback.onConfirm();
    }
}
