/*
 * Routes replies to requests made from the order detail screen. A String is shown as a toast and
 * an ArrayList opens a ListDialog on the activity. Any other result, including null, is ignored.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.OrderinfoActivity;

import java.util.ArrayList;

import app.api.Callback;
import app.util.BeautifyUtils;
import app.util.ListDialog;

/**
 * 订单详情页请求回调：文字结果提示，列表结果交给列表弹窗
 */
public class OrderinfoCallback implements Callback {
    public final OrderinfoActivity orderinfoActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof String) {
            BeautifyUtils.showToast(orderinfoActivity.activity, (String) result);
        } else if (result instanceof ArrayList) {
            new ListDialog((ArrayList) result).show(orderinfoActivity);
        }
    }

    public OrderinfoCallback(OrderinfoActivity orderinfoActivity) {
        this.orderinfoActivity = orderinfoActivity;
    }
}
