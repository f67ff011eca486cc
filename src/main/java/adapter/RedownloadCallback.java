/*
 * Confirm-dialog callback that starts the order's download again through OrdersActivity when the
 * answer is Boolean true; any other answer does nothing.
 */
package adapter;

import com.hx.beautify.picture.activity.OrdersActivity;

import app.api.Callback;
import model.OrderInfo;

public class RedownloadCallback implements Callback {

    public final OrderClickListener listener;

    public final OrderInfo order;

    @Override
    public void onResult(Object value) {
        // The cast needs the adapter's activity to be an OrdersActivity.
        if (value instanceof Boolean && (Boolean) value) {
            ((OrdersActivity) listener.adapter.activity).downloadFile(order.orderNo);
        }
    }

    public RedownloadCallback(OrderClickListener listener, OrderInfo order) {
        this.listener = listener;
        this.order = order;
    }
}
