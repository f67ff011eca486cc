// Stand-in for the material TabLayout (obfuscated): a horizontal strip of tabs with custom views.
// i = newTab, a = addTab, h = getTabAt, n = setupWithViewPager; f_2 is the Tab (e = custom view,
// d = updateView, b = select, a = isSelected). Selecting a tab moves the linked pager and the
// pager's page changes select the tab.
package v;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class o_2 extends HorizontalScrollView {

    public static class f_2 {
        public View e;
        public final o_2 parent;
        public final FrameLayout view;
        public int position = -1;

        f_2(o_2 parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b();
                }
            });
        }

        public boolean a() {
            return parent.selected == this;
        }

        public void b() {
            parent.select(this, true);
        }

        public void d() {
            view.removeAllViews();
            if (e != null) {
                if (e.getParent() != null) {
                    ((ViewGroup) e.getParent()).removeView(e);
                }
                view.addView(e);
            }
        }
    }

    public ArrayList<f_2> b = new ArrayList<>();
    private final LinearLayout strip;
    private f_2 selected;
    private ViewPager pager;

    public o_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public f_2 i() {
        return new f_2(this);
    }

    public void a(f_2 tab, boolean setSelected) {
        tab.position = b.size();
        b.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            tab.b();
        }
    }

    public f_2 h(int index) {
        return index < 0 || index >= b.size() ? null : b.get(index);
    }

    public void n(ViewPager vp, boolean autoRefresh, boolean implicitSetup) {
        pager = vp;
        vp.b(new ViewPager.i_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int state) {
            }

            @Override
            public void c(int position) {
                f_2 tab = h(position);
                if (tab != null) {
                    select(tab, false);
                }
            }
        });
        f_2 tab = h(vp.getCurrentItem());
        if (tab != null) {
            select(tab, false);
        }
    }

    void select(f_2 tab, boolean movePager) {
        selected = tab;
        for (f_2 t : b) {
            t.view.setSelected(t == tab);
        }
        if (movePager && pager != null) {
            pager.setCurrentItem(tab.position);
        }
    }
}
