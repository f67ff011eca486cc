/*
 * Shows an order's details as name and value rows. The value's color depends on the row's name,
 * and tapping the order-number value copies it to the clipboard. The activity supplies resources,
 * the inflater and the clipboard service. Callers supply items, which must not be null. Each bind
 * resets the color and listener first, so a reused row carries nothing over from its last item.
 */
package adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import model.OrderItem;

public class OrderInfoAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<OrderItem> items;

    public OrderInfoAdapter(Activity acivity, ArrayList<OrderItem> items) {
        this.activity = acivity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderInfoViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.activity_order_info_item, null);
            holder = new OrderInfoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (OrderInfoViewHolder) view.getTag();
        }
        // Declared final so the click listener below can capture it.
        final OrderItem item = items.get(i);
        holder.name.setText(item.name);
        holder.note.setText(item.value);
        // Gray is the default. The name checks below override it for the status, order-number and
        // total rows.
        holder.note.setTextColor(activity.getResources().getColor(R.color.gray));
        // A recycled row drops the copy listener it may have had as the order-number row.
        holder.note.setOnClickListener(null);
        // Rows are matched by exact string equality on name, so item.name must not be null.
        if (item.name.equals("订单状态")) {
            // On the status row, a value equal to the unpaid marker turns red, and any other value
            // turns green.
            int colorRes = item.value.equals("未支付") ? R.color.red : R.color.green;
            holder.note.setTextColor(activity.getResources().getColor(colorRes));
        }
        if (item.name.equals("订单编号")) {
            holder.note.setTextColor(activity.getResources().getColor(R.color.black));
            holder.note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.name.equals("订单编号")) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the order number's value to the clipboard and shows a short toast
                        // to confirm.
                        cm.setText(item.value);
                        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (item.name.equals("合计总价")) {
            holder.note.setTextColor(activity.getResources().getColor(R.color.appColor));
        }

        return view;
    }

    public class OrderInfoViewHolder {

        public TextView name;
        public TextView note;

        public OrderInfoViewHolder(View view) {
            name = view.findViewById(R.id.oit_name_tv);
            note = view.findViewById(R.id.oit_note_tv);
        }
    }
}
