// Stand-in for the pull-to-refresh library's handler (PtrDefaultHandler2-like; also the obfuscated
// r6.a_2 and refresh.PtrHandler): refresh on pull down, load more on pull up.
package refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PullRefreshHandler {

    public abstract void onLoadMore(PtrFrameLayout frame);

    public abstract void onRefresh(PtrFrameLayout frame);

    // May a pull down start a refresh? By default when the content is at its top.
    public boolean canPull(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
