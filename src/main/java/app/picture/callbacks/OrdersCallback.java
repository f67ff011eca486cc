/*
 * Routes replies on the order list screen the same way. String results become a toast and
 * ArrayList results open a ListDialog on OrdersActivity. Anything else, null included, does
 * nothing.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.OrdersActivity;

import java.util.ArrayList;

import app.api.Callback;
import app.util.BeautifyUtils;
import app.util.ListDialog;

/**
 * 订单列表页请求回调：文字结果提示，列表结果交给列表弹窗
 */
public class OrdersCallback implements Callback {
    public final OrdersActivity ordersActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof String) {
            BeautifyUtils.showToast(ordersActivity.activity, (String) result);
        } else if (result instanceof ArrayList) {
            new ListDialog((ArrayList) result).show(ordersActivity);
        }
    }

    public OrdersCallback(OrdersActivity ordersActivity) {
        this.ordersActivity = ordersActivity;
    }
}
