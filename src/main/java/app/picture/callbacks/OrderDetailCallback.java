/*
 * Fills the order detail screen from a fetched OrderInfo. It loads the head image with the order's
 * color as its background and rebuilds the label/value rows in items for the adapter. It then sets
 * the send and buy labels from the payment, mail and download state. If the activity was opened
 * with toPay set, it immediately requests payment parameters and passes them to
 * PayRequestCallback. Any other result means the order is missing: a toast is shown and the
 * activity closes.
 */
package app.picture.callbacks;

import android.view.View;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.OrderinfoActivity;

import adapter.OrderInfoAdapter;
import app.api.Callback;
import app.api.OrderClient;
import model.DrawSpec;
import model.OrderInfo;
import model.OrderItem;
import app.util.BeautifyUtils;

/**
 * 订单详情 回调
 */
public class OrderDetailCallback implements Callback {
    public final OrderinfoActivity orderinfoActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof OrderInfo) {
            orderinfoActivity.order = (OrderInfo) result;
            orderinfoActivity.maskLayout.setVisibility(View.GONE);
            // Clearing first keeps rows from an earlier load from being shown twice.
            orderinfoActivity.items.clear();
            OrderInfo o = orderinfoActivity.order;
            // doType 1 loads from clips and any other value from temp; for example, name ab
            // gives clips/ab.png.
            BeautifyUtils.loadImage((o.doType == 1 ? "clips" : "temp") + "/" + o.picName + ".png", orderinfoActivity.headImage);
            // Stripping -all turns a value like ff0000-all into ff0000 before parsing.
            orderinfoActivity.headImage.setBackgroundColor(BeautifyUtils.parseHexColor(o.color.replace("-all", "")));
            orderinfoActivity.items.add(new OrderItem("商品名称", o.name));
            orderinfoActivity.items.add(new OrderItem("订单类型", "电子版"));
            orderinfoActivity.items.add(new OrderItem(
                    "订单状态",
                    o.payStatus == 1 ? "已支付" : "未支付"
            ));
            orderinfoActivity.items.add(new OrderItem("订单编号", o.orderNo));
            orderinfoActivity.items.add(new OrderItem("下单时间", BeautifyUtils.formatTimestamp("" + o.createTime)));
            DrawSpec spec = o.spec;
            // With widthPx 295 and heightPx 413 this reads 295x413 px, and a missing spec shows
            // the unknown label. The text is only used when specType is 1.
            String specText = spec != null ? spec.widthPx + "x" + spec.heightPx + " px" : "未知";
            orderinfoActivity.items.add(new OrderItem("规格尺寸", o.specType == 1 ? specText : "自定义"));
            orderinfoActivity.items.add(new OrderItem("制作费用", "\u00a55.9"));
            // These rows depend on the color string. Any value containing -all adds the
            // keep-all-colors row, and the exact value all adds the all-colors row priced with
            // colorPrice.
            if (o.color.indexOf("-all") != -1) {
                orderinfoActivity.items.add(new OrderItem("保留所有底色", "\u00a51.99"));
            }
            if (o.color.equals("all")) {
                orderinfoActivity.items.add(new OrderItem("所有底色", "\u00a5" + o.colorPrice));
            }
            // An empty or 0 clothName means no outfit change, so that row is skipped.
            if (!(o.clothName.equals("") || o.clothName.equals("0"))) {
                orderinfoActivity.items.add(new OrderItem("换装服务", "\u00a5" + o.clothPrice));
            }
            orderinfoActivity.items.add(new OrderItem("合计总价", "\u00a5" + o.price));
            // The adapter is created on the first load and reused afterwards with the new list.
            if (orderinfoActivity.adapter == null) {
                orderinfoActivity.adapter = new OrderInfoAdapter(orderinfoActivity.activity, orderinfoActivity.items);
                orderinfoActivity.listView.setAdapter(orderinfoActivity.adapter);
            } else {
                orderinfoActivity.adapter.items = orderinfoActivity.items;
            }
            orderinfoActivity.adapter.notifyDataSetChanged();
            if (o.payStatus == 1) {
                orderinfoActivity.sendTv.setVisibility(View.VISIBLE);
                if (o.isMailed == 1) {
                    orderinfoActivity.sendTv.setText("已发送邮箱");
                    orderinfoActivity.sendTv.setTextColor(orderinfoActivity.getResources().getColor(R.color.green));
                }

                if (o.isDownloaded == 1) {
                    orderinfoActivity.buyTv.setText("已下载至手机");
                } else {
                    orderinfoActivity.buyTv.setText("保存到手机");
                }
            } else {
                orderinfoActivity.buyTv.setText("确认支付");
            }

            // The payment request uses the activity's own orderNo and way, not fields of the
            // fetched order.
            if (orderinfoActivity.toPay) {
                new OrderClient(orderinfoActivity.activity).createOrder(orderinfoActivity.orderNo, orderinfoActivity.way + "", "", "", new PayRequestCallback(orderinfoActivity));
            }
        } else {
            BeautifyUtils.showToast(orderinfoActivity.activity, "订单不存在");
            orderinfoActivity.finish();
        }
    }

    public OrderDetailCallback(OrderinfoActivity orderinfoActivity) {
        this.orderinfoActivity = orderinfoActivity;
    }
}
