/*
 * Appends one page of orders to the order list screen and ends the pull-to-refresh state.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.OrdersActivity;

import java.util.ArrayList;

import app.api.Callback;
import model.OrderInfo;

/**
 * 订单分页加载回调
 */
public class OrdersPageCallback implements Callback {

    public final OrdersActivity ordersActivity;

    @Override
    public void onResult(Object result) {
        // A Boolean, null or empty page undoes the page increment made before the request, so the
        // next load retries the same page number. refreshDone is still called in that case.
        if (result instanceof Boolean) {
            OrdersActivity.refreshDone(ordersActivity);
            ordersActivity.page--;
            return;
        }
        ArrayList<OrderInfo> orders = (ArrayList<OrderInfo>) result;
        if (orders == null || orders.size() == 0) {
            OrdersActivity.refreshDone(ordersActivity);
            ordersActivity.page--;
            return;
        }

        for (int i = 0; i < orders.size(); i++) {
            ordersActivity.orders.add(orders.get(i));
        }

        // New orders are added to the existing list rather than replacing it, and the adapter is
        // pointed at that list.
        ordersActivity.adapter.orders = ordersActivity.orders;
        ordersActivity.adapter.notifyDataSetChanged();
        OrdersActivity.refreshDone(ordersActivity);
    }

    public OrdersPageCallback(OrdersActivity ordersActivity) {
        this.ordersActivity = ordersActivity;
    }
}
