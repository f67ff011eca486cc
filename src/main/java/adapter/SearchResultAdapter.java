/*
 * Lists DrawSpec search results, each row showing the pixel size and name of one spec. Rows are
 * recycled through a SearchResultViewHolder kept in the view's tag.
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

public class SearchResultAdapter extends BaseAdapter {

    public Context context;
    /**
     * Null until set; getCount then returns 0, so no rows are requested.
     */
    public ArrayList<DrawSpec> results;

    @Override
    public int getCount() {
        if (results != null) {
            return results.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are always 0; the spec id travels on the row view instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
            holder = new SearchResultViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        DrawSpec spec = results.get(position);
        // For example, widthPx 295 and heightPx 413 show as 295 x 413 px.
        holder.pxView.setText(spec.widthPx + " x " + spec.heightPx + " px");
        holder.nameView.setText(spec.name);

        // The row view takes the spec's id on every bind, so a recycled row never keeps the id of
        // the spec it showed before.
        convertView.setId(spec.id);

        return convertView;
    }

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public class SearchResultViewHolder {
        public TextView pxView;
        public TextView nameView;

        public SearchResultViewHolder(View view) {
            this.pxView = (TextView) view.findViewById(R.id.search_rt_px_tv);
            this.nameView = (TextView) view.findViewById(R.id.search_rt_name_tv);
        }
    }
}
