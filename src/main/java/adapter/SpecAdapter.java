/*
 * Lists DrawSpec entries, each row showing the spec's name and a size line in pixels and
 * millimetres. specs starts null and is set by callers, and getCount treats null as an empty list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import model.DrawSpec;

public class SpecAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<DrawSpec> specs;

    public SpecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return specs != null ? specs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return specs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpecViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.fragment_home_list_item, null);
            holder = new SpecViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SpecViewHolder) view.getTag();
        }
        DrawSpec spec = specs.get(i);
        holder.name.setText(spec.name);
        // The row view's id becomes the spec id, so code holding the row view can recover the spec
        // through getId.
        view.setId(spec.id);
        // For example, a spec of 295 x 413 px and 25 x 35 mm gives "295 x 413px   |   25 x 35mm".
        holder.tip.setText(spec.widthPx + " x " + spec.heightPx + "px   |   " + spec.widthMm + " x " + spec.heightMm + "mm");

        return view;
    }

    public class SpecViewHolder {
        public TextView name;
        public TextView tip;

        public SpecViewHolder(View view) {
            name = view.findViewById(R.id.list_spec_name);
            tip = view.findViewById(R.id.list_spec_tip);
        }
    }
}
