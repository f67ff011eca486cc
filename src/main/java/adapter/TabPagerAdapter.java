/*
 * Serves pages from the fragments list and their titles from the titles list, both indexed by
 * position. titles must be set and hold at least as many entries as fragments.
 */
package adapter;

import java.util.ArrayList;

import model.TabInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.app.FragmentManager;
import ui.ItemFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<TabInfo> titles;
    public ArrayList<ItemFragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public ItemFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager re-add all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
