// Stand-in for the support library's ViewPager: pages from a PagerAdapter side by side, one
// pager-width apart, scrolled to the current page; a horizontal drag moves one page.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    // position -> page object of the pages currently instantiated
    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private int current;
    private int limit = 1;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Called once per pager.
    public void setAdapter(PagerAdapter newAdapter) {
        adapter = newAdapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    public void setOffscreenPageLimit(int pageLimit) {
        limit = Math.max(1, pageLimit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    // Listeners hear of the page only when it changes.
    public void setCurrentItem(int item) {
        if (adapter == null) {
            return;
        }
        int pos = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (pos != current) {
            current = pos;
            populate();
            // Only onPageSelected is ever called; unlike the support library, no onPageScrolled or
            // onPageScrollStateChanged callbacks are sent.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(pos);
            }
        }
        // The support library animates to the new page once the pager has been laid out; this one
        // jumps straight there.
        scrollTo(current * getWidth(), 0);
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, current - limit);
        int last = Math.min(adapter.getCount() - 1, current + limit);
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> e = it.next();
            if (e.getKey() < first || e.getKey() > last) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
                it.remove();
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (!items.containsKey(pos)) {
                items.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
        requestLayout();
    }

    // Re-checks each page: POSITION_NONE pages are destroyed and rebuilt, others kept in place.
    private void dataSetChanged() {
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> e = it.next();
            // Unlike the support library, a page whose getItemPosition gives a new index is not
            // moved; it stays under its old position.
            if (adapter.getItemPosition(e.getValue()) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
                it.remove();
            }
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
        scrollTo(current * getWidth(), 0);
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            if (adapter.isViewFromObject(child, e.getValue())) {
                return e.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            if (pos >= 0) {
                child.layout(pos * w, 0, pos * w + w, b - t);
            }
        }
        if (!dragging) {
            scrollTo(current * w, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int w = getWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int x = (int) (current * w - dx);
                    scrollTo(Math.max(0, Math.min(x, (adapter.getCount() - 1) * w)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int target = current;
                // The support library picks the page from fling speed and drag distance; here only
                // a drag past a quarter of the width moves one page, e.g. on a 400 px pager a 120
                // px drag to the left (dx = -120 < -100) goes to the next page, while 90 px stays.
                if (dragging && dx < -w / 4f) {
                    target++;
                } else if (dragging && dx > w / 4f) {
                    target--;
                }
                dragging = false;
                setCurrentItem(target);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollTo(current * w, 0);
                break;
        }
        return true;
    }
}
