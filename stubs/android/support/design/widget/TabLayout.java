// Stand-in for the design library's TabLayout: a horizontal strip of tabs with custom views.
// Selecting a tab moves the linked pager and the pager's page changes select the tab.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {

    public static class Tab {
        public View customView;
        public final TabLayout parent;
        public final FrameLayout view;
        public int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public boolean isSelected() {
            return parent.selected == this;
        }

        public void select() {
            parent.select(this, true);
        }

        public void updateView() {
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
            }
        }
    }

    public ArrayList<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private Tab selected;
    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /**
     * Unlike the design library, whose setupWithViewPager removes the existing tabs and rebuilds
     * them from the adapter's page titles, this one keeps the tabs already added, ignores both
     * flags and only links tab and pager both ways.
     */
    public void setupWithViewPager(ViewPager vp, boolean autoRefresh, boolean implicitSetup) {
        pager = vp;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    select(tab, false);
                }
            }
        });
        Tab tab = getTabAt(vp.getCurrentItem());
        if (tab != null) {
            select(tab, false);
        }
    }

    void select(Tab tab, boolean movePager) {
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (movePager && pager != null) {
            pager.setCurrentItem(tab.position);
        }
    }
}
