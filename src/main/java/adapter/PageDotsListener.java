/*
 * Highlights the indicator dot for the selected ViewPager page; indicator must be set before the
 * first page change.
 */
package adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.hx.beautify.picture.R;

public class PageDotsListener implements ViewPager.OnPageChangeListener {
    public LinearLayout indicator;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Marks the dot whose view id equals the page index as checked
    @Override
    public void onPageSelected(int position) {
        // Every dot is redrawn, so the one checked before is cleared; if no child's id equals the
        // index, none is checked.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View view = indicator.getChildAt(i);
            view.setBackgroundResource(view.getId() == position ? R.drawable.point_checked_circle : R.drawable.point_circle);
        }
    }
}
