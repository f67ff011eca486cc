package app.util;

import app.api.Callback;
import app.wechat.ConfirmListener;
import app.wechat.PromptDialog;

/**
 * Closes a prompt dialog on either button and passes the answer on when a callback is given.
 */
public class PromptConfirmListener implements ConfirmListener {
    public final PromptDialog dialog;
    public final Callback next;

    public PromptConfirmListener(PromptDialog dialog, Callback next) {
        this.dialog = dialog;
        this.next = next;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        if (next != null) {
            next.onResult(true);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if (next != null) {
            next.onResult(false);
        }
    }
}
