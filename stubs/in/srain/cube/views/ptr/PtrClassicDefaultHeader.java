// Stand-in for the pull-to-refresh library's PtrClassicDefaultHeader,
// used as header and as footer: a line of text telling the refresh state.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    public PtrClassicDefaultHeader(Context context) {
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
