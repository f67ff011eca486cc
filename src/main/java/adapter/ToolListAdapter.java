/*
 * Fills the tool page list from MimeItem entries. Each row shows the item's title in an
 * IFTextView, its note and subNote as two text lines, and paints the icon's background with the
 * item's color. Rows are recycled through a ToolViewHolder kept in the view's tag, so views are
 * looked up once per inflated row.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import java.util.ArrayList;

import model.MimeItem;

/**
 * 工具页表格Adapter
 */
public class ToolListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts empty rather than null, so getCount reads its size directly.
     */
    public ArrayList<MimeItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_tool_list_item, null);
            holder = new ToolViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }
        MimeItem item = items.get(position);
        holder.iconView.setText(item.title);
        holder.nameView.setText(item.note);
        holder.noteView.setText(item.subNote);
        // The icon's background must be a GradientDrawable in the row layout, or this cast throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.iconView.getBackground();
        // The color is set on every bind, so a recycled row never keeps the previous item's color.
        drawable.setColor(context.getResources().getColor(item.colorRes));
        return convertView;
    }

    public ToolListAdapter(Context context) {
        this.context = context;
    }

    public class ToolViewHolder {
        public IFTextView iconView;
        public TextView nameView;
        public TextView noteView;

        public ToolViewHolder(View view) {
            this.iconView = (IFTextView) view.findViewById(R.id.tool_list_if_imv);
            this.nameView = (TextView) view.findViewById(R.id.tool_list_name_tv);
            this.noteView = (TextView) view.findViewById(R.id.tool_list_note_tv);
        }
    }
}
