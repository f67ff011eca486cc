/*
 * Renders MimeItem entries as rows with an icon, a name and a note. Each row reuses its views
 * through a holder stored in the view's tag. The items list comes from the caller and may be null,
 * in which case the list shows no rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import java.util.ArrayList;

import model.MimeItem;

public class MimeAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<MimeItem> items;

    public MimeAdapter(Context context, ArrayList<MimeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list was given, matching getCount's zero.
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MimeViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.fragment_mime_item, null);
            holder = new MimeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MimeViewHolder) view.getTag();
        }
        MimeItem mime = items.get(i);
        // The icon is set as text from the title and then colored by colorRes. colorRes is a color
        // resource id, resolved through the context on every bind.
        holder.icon.setText(mime.title);
        holder.icon.setTextColor(context.getResources().getColor(mime.colorRes));
        holder.name.setText(mime.note);
        holder.note.setText(mime.subNote);

        return view;
    }

    public class MimeViewHolder {

        public IFTextView icon;
        public TextView name;
        public TextView note;

        public MimeViewHolder(View view) {
            icon = view.findViewById(R.id.mm_list_if_imv);
            name = view.findViewById(R.id.mm_list_name_tv);
            note = view.findViewById(R.id.mm_list_note_tv);
        }
    }
}
