/*
 * Builds the home page's category tabs from the list response. For each category it inflates a
 * custom tab view, creates an ItemFragment with that category's id and adds the tab. It then hands
 * the fragments and the list to the pager adapter, selects the first tab and shows the top menu.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import adapter.TabPagerAdapter;
import app.api.Callback;

import model.TabInfo;

import android.support.design.widget.TabLayout;

public class TabDataCallback implements Callback {
    public final HomeFragment home;

    public TabDataCallback(HomeFragment homeFragment) {
        home = homeFragment;
    }

    @Override
    public void onResult(Object response) {
        // Anything that is not an ArrayList, such as an error response, is ignored, so no tabs are
        // built.
        if (response instanceof ArrayList) {
            HomeFragment home = this.home;
            ArrayList list = (ArrayList) response;
            ArrayList<ItemFragment> fragments = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Each tab gets its own inflated tab_item view holding a label and an
                    // underline.
                    View view = View.inflate(home.context, R.layout.tab_item, null);
                    TabLayout.Tab tab = home.tabLayout.newTab();
                    ItemFragment fragment = new ItemFragment();
                    fragment.categoryId = ((TabInfo) list.get(i)).id;
                    // Leaves refreshing off, so each fragment's first load comes from
                    // refreshIfNeeded's first-load branch.
                    fragment.refreshing = false;
                    fragments.add(fragment);
                    TextView tabText = (TextView) view.findViewById(R.id.tab_text);
                    View tabLine = view.findViewById(R.id.tab_line);
                    tabLine.setBackground(home.getResources().getDrawable(R.drawable.tab_item_line_circle));
                    tabText.setTextColor(home.getResources().getColor(R.color.dark));
                    tabText.setText(((TabInfo) list.get(i)).name);
                    // Only the first tab starts with its underline visible.
                    if (i == 0) {
                        tabLine.setVisibility(View.VISIBLE);
                    }
                    tab.customView = view;
                    tab.updateView();
                    TabLayout tabs = home.tabLayout;
                    // The second argument is true only while the strip is empty, so only the first
                    // tab added is marked selected.
                    tabs.addTab(tab, tabs.tabs.isEmpty());
                }
                TabPagerAdapter adapter = home.adapter;
                // The fragments and titles are both indexed in list order, so page i matches tab
                // i.
                adapter.fragments = fragments;
                adapter.titles = list;
                adapter.notifyDataSetChanged();
                // An empty category list makes no tabs, so there is no first tab to select.
                if (list.size() > 0) {
                    home.tabLayout.getTabAt(0).select();
                }
                home.topMenu.setVisibility(View.VISIBLE);
            }
        }
    }
}
