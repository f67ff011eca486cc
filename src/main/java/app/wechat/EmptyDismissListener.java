/*
 * Its onDismiss takes no action, so dismissing a dialog that uses it has no side effects.
 */
package app.wechat;

import android.content.DialogInterface;

/**
 * 空实现的对话框关闭监听
 */
public class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
