/*
 * Confirm-dialog callback that mails the order again through OrderMailHelper only when the dialog
 * answer is Boolean true; a false, null or non-Boolean answer is ignored.
 */
package adapter;

import app.api.Callback;
import app.wechat.OrderMailHelper;
import model.OrderInfo;

public class ResendMailCallback implements Callback {

    public final OrderClickListener listener;

    public final OrderInfo order;

    @Override
    public void onResult(Object value) {
        if (value instanceof Boolean && (Boolean) value) {
            OrderMailHelper.send(listener.adapter.activity, order);
        }
    }

    public ResendMailCallback(OrderClickListener listener, OrderInfo order) {
        this.listener = listener;
        this.order = order;
    }
}
