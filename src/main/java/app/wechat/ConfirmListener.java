package app.wechat;

/**
 * Answer of a two-button dialog.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
