// Stand-in for the pull-to-refresh library's PtrUIHandler (without onUIPositionChange, which the
// stand-in frame does not report): told of each refresh or load-more: prepare (pull starts), begin,
// complete, reset (idle again).
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
