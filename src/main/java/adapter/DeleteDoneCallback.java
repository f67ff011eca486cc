package adapter;

import android.view.View;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.OrdersActivity;

import app.api.Callback;

/**
 * Removes the deleted order from the adapter once the delete request reports back.
 */
public class DeleteDoneCallback implements Callback {

    public final ConfirmDeleteCallback confirmCallback;

    @Override
    public void onResult(Object value) {
        // Only a delete that went through (true) removes the row; a refusal or failure keeps it.
        if (!Boolean.TRUE.equals(value)) {
            return;
        }
        // The order itself is removed, not the position captured when the dialog opened, which
        // may have shifted since then.
        confirmCallback.listener.adapter.orders.remove(confirmCallback.order);
        confirmCallback.listener.adapter.notifyDataSetChanged();
        // Show the empty hint once the last order is gone
        if (confirmCallback.listener.adapter.orders.size() == 0) {
            // The adapter's activity must be an OrdersActivity.
            OrdersActivity orders = (OrdersActivity) confirmCallback.listener.adapter.activity;
            orders.emptyView.setTextColor(orders.getResources().getColor(R.color.dark));
            orders.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public DeleteDoneCallback(ConfirmDeleteCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }
}
