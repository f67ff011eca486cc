/*
 * Lists MimeItem entries. Each row shows the item's title in an IFTextView tinted by its colorRes,
 * with its note as the label. Inflated rows are reused through a MimeViewHolder kept in the view's
 * tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import java.util.ArrayList;

import model.MimeItem;

public class SettingsAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Starts empty rather than null, so getCount can read its size directly and an unfilled
     * adapter shows no rows.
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MimeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_mime_item, null);
            holder = new MimeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MimeViewHolder) convertView.getTag();
        }
        MimeItem item = items.get(position);
        holder.iconView.setText(item.title);
        // colorRes must be a color resource id, since it is resolved through the activity's
        // resources.
        holder.iconView.setTextColor(activity.getResources().getColor(item.colorRes));
        holder.nameView.setText(item.note);
        return convertView;
    }

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
    }

    public class MimeViewHolder {
        public IFTextView iconView;
        public TextView nameView;

        public MimeViewHolder(View view) {
            this.iconView = (IFTextView) view.findViewById(R.id.mm_list_if_imv);
            this.nameView = (TextView) view.findViewById(R.id.mm_list_name_tv);
        }
    }
}
