/*
 * Routes taps on the three row buttons of the orders list to the matching action for the tapped
 * order. Each button carries its row position as a tag, set in OrdersListAdapter.getView, and that
 * position fetches the order from the adapter's list. Actions that need confirmation build a
 * callback and reach the one confirm dialog at the end; direct actions return before it.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.OrdersActivity;

import app.api.Callback;
import app.util.BeautifyUtils;
import app.wechat.OrderMailHelper;
import app.wechat.PayDialogHelper;
import model.OrderInfo;

public class OrderClickListener implements View.OnClickListener {

    public final OrdersListAdapter adapter;

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored at bind time, so it has to be rewritten whenever
        // a row view is recycled.
        int position = (Integer) v.getTag();
        OrderInfo order = adapter.orders.get(position);
        boolean isPaid = order.payStatus == 1;
        String msg, ok, no;
        Callback callback;
        Activity activity;
        switch (v.getId()) {
            case R.id.ol_del_iftv:
                activity = adapter.activity;
                callback = new ConfirmDeleteCallback(this, order, position);
                msg = "确定要删除订单吗？\n删除后无法找回哦！";
                ok = "删除";
                no = "考虑一下";
                break;
            case R.id.ol_save_tv:
                // Unpaid orders open payment. Paid ones download at once, or ask first if they
                // were already downloaded.
                if (isPaid) {
                    if (order.isDownloaded == 1) {
                        activity = adapter.activity;
                        callback = new RedownloadCallback(this, order);
                        msg = "已经将证件照下载至手机!\n请到相册中查看!";
                        ok = "重新下载";
                        no = "好的";
                    } else {
                        ((OrdersActivity) adapter.activity).downloadFile(order.orderNo);
                        return;
                    }
                } else {
                    PayDialogHelper.show(adapter.activity, order);
                    return;
                }
                break;
            case R.id.ol_send_tv:
                if (order.isMailed == 1) {
                    activity = adapter.activity;
                    callback = new ResendMailCallback(this, order);
                    msg = "已经将证件照发送至您的邮箱，请查收！";
                    ok = "重新发送";
                    no = "好的";
                } else {
                    OrderMailHelper.send(adapter.activity, order);
                    return;
                }
                break;
            // Other view ids return here, so activity and callback are always assigned when the
            // dialog is shown.
            default:
                return;
        }
        BeautifyUtils.showConfirmDialog(activity, "温馨提示", msg, ok, no, callback);
    }

    public OrderClickListener(OrdersListAdapter adapter) {
        this.adapter = adapter;
    }
}
