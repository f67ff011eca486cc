package app.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands an order string to Alipay off the main thread and shows how it ended. The order's paid
 * state is read again by the screens on resume.
 */
public class AlipayHelper {
    public final Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 paid, 6001 cancelled by the user, anything else failed.
                        BeautifyUtils.showToast(activity, "9000".equals(status) ? "支付成功"
                                : "6001".equals(status) ? "支付已取消" : "支付失败");
                    }
                });
            }
        }).start();
    }
}
