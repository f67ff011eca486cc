/*
 * Shows each string of items as the text of one grid cell, reusing inflated cells through a
 * SearchGridViewHolder kept in the view's tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

public class SearchGridAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * May stay null; getCount then returns 0, while getItem and getView read it directly for
     * existing cells.
     */
    public ArrayList<String> items;

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGridViewHolder holder;
        // A new cell is inflated only when there is none to recycle; otherwise its stored holder
        // is reused and only the text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_grid_item, null);
            holder = new SearchGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchGridViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        return convertView;
    }

    public SearchGridAdapter(Activity activity) {
        this.activity = activity;
    }

    public class SearchGridViewHolder {
        public TextView textView;

        public SearchGridViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.spk_grid_item_tv);
        }
    }
}
