/*
 * Handles the answer from the delete confirmation dialog. Only a Boolean true sends a form post to
 * the u/delord path with the user's uid, the order number and the picture name. The outcome goes
 * to a DeleteDoneCallback.
 */
package adapter;

import android.app.Activity;

import app.api.Callback;
import app.api.TrueNotifier;
import app.api.WxLoginClient;
import app.util.BeautifyUtils;
import model.OrderInfo;

/**
 * Runs after the delete confirm dialog closes. The order is kept so DeleteDoneCallback can
 * remove its row once the request finishes.
 */
public class ConfirmDeleteCallback implements Callback {

    public final OrderClickListener listener;
    public final OrderInfo order;
    public final int position;

    @Override
    public void onResult(Object value) {
        if (value instanceof Boolean && (Boolean) value) {
            WxLoginClient client = new WxLoginClient(listener.adapter.activity);
            String orderno = order.orderNo;
            String pic = order.picName;
            Callback doneCallback = new DeleteDoneCallback(this);
            // The error path and the TrueNotifier both lead to the same DeleteDoneCallback, which
            // removes the row only when it gets Boolean true.
            client.errorCallback = doneCallback;
            client.apiPath = "u/delord";
            client.params.put("uid", BeautifyUtils.getStringPref((Activity) client.context, "uid"));
            client.params.put("no", orderno);
            client.params.put("name", pic);
            client.postForm(new TrueNotifier(client, doneCallback));
        }
    }

    public ConfirmDeleteCallback(OrderClickListener listener, OrderInfo order, int position) {
        this.listener = listener;
        this.order = order;
        this.position = position;
    }
}
