/*
 * Handles the result of placing a clip order; the host is ClipPayDialogHelper.context, which must
 * be an Activity.
 */
package app.wechat;

import android.app.Activity;
import android.content.Intent;

import com.hx.beautify.picture.activity.OrderinfoActivity;

import app.api.Callback;
import app.util.BeautifyUtils;

public class OrderInfoCallback implements Callback {
    @Override
    public void onResult(Object object) {
        // A String result is taken as the order number. The order page opens with it, the chosen
        // payType and toPay set to true, and then the current activity finishes. Any other result
        // shows a retry toast.
        if (object instanceof String) {
            Intent intent = new Intent(ClipPayDialogHelper.context, OrderinfoActivity.class);
            intent.putExtra("no", ((String) object));
            intent.putExtra("way", ClipPayDialogHelper.payType);
            intent.putExtra("toPay", true);
            ClipPayDialogHelper.context.startActivity(intent);
            ((Activity) ClipPayDialogHelper.context).finish();
        } else {
            BeautifyUtils.showToast(ClipPayDialogHelper.context, "下单失败，请重试");
        }
    }
}
