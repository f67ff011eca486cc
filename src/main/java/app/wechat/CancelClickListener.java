/*
 * Click handler for the two-button prompt's cancel button; it forwards the click to the dialog's
 * callback.onCancel().
 */
package app.wechat;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final PromptDialog dialog;

    public CancelClickListener(PromptDialog promptDialog) {
        this.dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.callback.onCancel();
    }
}
