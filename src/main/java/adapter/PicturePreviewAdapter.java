/*
 * Shows one image per row from a list of string paths, loading each into a drawee view through
 * BeautifyUtils.loadImage. Callers add to the public paths list. Rows reuse their holder from the
 * view tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;

import java.util.ArrayList;

import app.util.BeautifyUtils;

public class PicturePreviewAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Starts empty, and its size is the row count.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public PicturePreviewAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PictureViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.activity_glook_pic_item, null);
            holder = new PictureViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PictureViewHolder) view.getTag();
        }
        // The image is loaded on every bind, so a reused row switches to the path at its new
        // position.
        BeautifyUtils.loadImage(paths.get(i), holder.picture);
        return view;
    }

    public class PictureViewHolder {

        public SimpleDraweeView picture;

        public PictureViewHolder(View view) {
            picture = view.findViewById(R.id.gk_pic_item_iv);
        }
    }
}
