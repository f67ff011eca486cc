// Stand-in for the pull-to-refresh library's load-more handler PtrDefaultHandler2: refresh on pull down, load more on pull up.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    // May a pull down start a refresh? By default when the content is at its top.
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
