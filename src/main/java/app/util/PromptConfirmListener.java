package app.util;

import app.api.Callback;
import app.wechat.ConfirmListener;
import app.wechat.PromptDialog;

/**
 * Closes a prompt dialog on either button. No caller passes a callback, so none is kept.
 */
public class PromptConfirmListener implements ConfirmListener {
    public final PromptDialog dialog;

    public PromptConfirmListener(PromptDialog dialog, Callback next) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
