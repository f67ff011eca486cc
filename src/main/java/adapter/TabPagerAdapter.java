package adapter;

import java.util.ArrayList;

import model.TabInfo;
import pager.BasePagerAdapter;
import pager.FragmentRegistry;
import ui.ItemFragment;

public class TabPagerAdapter extends BasePagerAdapter {

    /**
     * Indexed by page position, so it must hold at least as many entries as fragments.
     */
    public ArrayList<TabInfo> titles;
    public ArrayList<ItemFragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentRegistry fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).title;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page whenever the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
