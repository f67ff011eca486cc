/*
 * Supplies ViewPager pages that each show one picture from pictures, loaded into a
 * SimpleDraweeView by BeautifyUtils.loadImage.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;

import java.util.ArrayList;

import app.util.BeautifyUtils;

public class SpecsPicPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<String> pictures = new ArrayList<>();

    public SpecsPicPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context is cast to Activity for its inflater, so the adapter must be built with an
        // Activity. The page is inflated unattached and added below.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_specs_pic_item, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sp_pic_item_iv);
        BeautifyUtils.loadImage(pictures.get(position), imageView);
        ((ViewPager) container).addView(view);
        // The page view itself is the key object, which isViewFromObject compares by identity and
        // destroyItem removes from the container.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
}
