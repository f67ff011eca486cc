/*
 * Advances the spec screen's picture pager by one page and reposts itself on the activity's
 * handler every 4000 ms. After the last page it wraps around to the first.
 */
package app.picture.callbacks;

import android.util.Log;

import com.hx.beautify.picture.activity.SpecsActivity;

public class SpecsAutoPlayer implements Runnable {
    public final SpecsActivity activity;

    public SpecsAutoPlayer(SpecsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int size = activity.currentSpec.pictures.size();
        // Example: with 3 pictures and page 2 showing, (2 + 1) % 3 gives 0, so the pager returns
        // to the first picture.
        int next = (activity.viewPager.getCurrentItem() + 1) % size;
        Log.i("xxxx",""+next);
        activity.viewPager.setCurrentItem(next);
        activity.handler.postDelayed(this, 4000);
    }
}
