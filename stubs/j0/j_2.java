// Stand-in for the support library's PagerAdapter (obfuscated): a = destroyItem, c = getCount,
// f = instantiateItem, g = isViewFromObject. The update hooks are called by the ViewPager stand-in.
package j0;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class j_2 {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract int c();

    public abstract Object f(ViewGroup container, int position);

    public abstract boolean g(View view, Object object);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
