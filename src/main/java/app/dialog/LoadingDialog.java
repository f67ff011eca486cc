package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Modal loading dialog; its content view is set by BeautifyUtils.showLoading.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
