// Stand-in for the pull-to-refresh library's classic header/footer (also the obfuscated s6.a_2):
// a line of text telling the refresh state.
package widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshHeaderView extends TextView implements PtrFrameLayout.UIHandler {

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(frame.isLoadingMore() ? "上拉加载更多" : "下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("加载完成");
    }
}
