/*
 * Binds each OrderInfo in orders to a recycled list row showing name, payment state, price, order
 * number and picture. It wires the row's delete, save and send buttons to one shared
 * OrderClickListener. Row views keep an OrderViewHolder in their tag, so child lookups run once
 * per inflated view. The button states shown come from payStatus, isDownloaded and isMailed, which
 * OrderClickListener reads again to pick the action.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import app.util.BeautifyUtils;
import model.OrderInfo;

import java.util.ArrayList;

public class OrdersListAdapter extends BaseAdapter {

    /**
     * Stays null until assigned; getCount then reports 0, so the list shows no rows.
     */
    public ArrayList<OrderInfo> orders = null;
    public Activity activity;
    /**
     * One listener serves every row; it finds the order from the position tag on the tapped view.
     */
    public View.OnClickListener clickListener = new OrderClickListener(this);

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_orders_list_item, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderInfo order = orders.get(position);
        holder.nameView.setText(order.name);
        boolean isPaid = order.payStatus == 1;
        holder.stateView.setText(isPaid ? "已支付" : "未支付");
        holder.stateView.setTextColor(activity.getResources().getColor(isPaid ? R.color.green : R.color.red));
        holder.priceView.setText("金额：¥" + order.price);
        holder.orderNoView.setText("订单编号：" + order.orderNo);

        holder.deleteView.setText(activity.getResources().getText(R.string.empty_fill) + " 删除");
        // Tags are rewritten on every bind because a recycled view still holds the position of the
        // row it showed before.
        holder.deleteView.setTag(position);
        holder.deleteView.setOnClickListener(clickListener);
        holder.sendView.setOnClickListener(clickListener);
        holder.saveView.setOnClickListener(clickListener);
        holder.sendView.setTag(position);
        holder.saveView.setTag(position);

        // doType 1 selects the clips folder and anything else selects temp; for example, picName
        // a1 with doType 2 gives temp/a1.png.
        String url = (order.doType == 1 ? "clips" : "temp") + "/" + order.picName + ".png";
        BeautifyUtils.loadImage(url, holder.imageView);
        // Any -all text in the color value is removed before it is parsed as a hex color for the
        // picture background.
        holder.imageView.setBackgroundColor(BeautifyUtils.parseHexColor(order.color.replace("-all", "")));

        // The send button's text and white color are reset first, since a recycled row may still
        // show the green mailed state.
        holder.sendView.setText("发送到邮箱");
        holder.sendView.setTextColor(activity.getResources().getColor(R.color.white));
        if (isPaid) {
            holder.saveView.setText("保存到手机");
            if (order.isDownloaded == 1) {
                holder.saveView.setText("已下载至手机");
            }
            holder.sendView.setVisibility(View.VISIBLE);
            if (order.isMailed == 1) {
                holder.sendView.setText("已发送邮箱");
                holder.sendView.setTextColor(activity.getResources().getColor(R.color.green));
            }
        } else {
            holder.saveView.setText("去支付");
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            holder.sendView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public OrdersListAdapter(Activity activity) {
        this.activity = activity;
    }

    public class OrderViewHolder {
        public TextView nameView;
        public TextView stateView;
        public TextView priceView;
        public SimpleDraweeView imageView;
        public TextView orderNoView;
        public TextView sendView;
        public TextView saveView;
        public IFTextView deleteView;

        public OrderViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.ol_name_tv);
            stateView = (TextView) view.findViewById(R.id.ol_state_tv);
            priceView = (TextView) view.findViewById(R.id.ol_price_tv);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ol_pic_imv);
            orderNoView = (TextView) view.findViewById(R.id.ol_orderno_tv);
            sendView = (TextView) view.findViewById(R.id.ol_send_tv);
            saveView = (TextView) view.findViewById(R.id.ol_save_tv);
            deleteView = (IFTextView) view.findViewById(R.id.ol_del_iftv);
        }
    }
}
