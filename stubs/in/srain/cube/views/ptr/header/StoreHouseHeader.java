// Stand-in for the pull-to-refresh library's StoreHouseHeader: shows
// the words of a string array in the header.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class StoreHouseHeader extends TextView implements PtrUIHandler {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the entries as text; the library reads each as line coordinates and draws them.
     */
    public void initWithStringArray(int arrayResId) {
        setText(TextUtils.join(" ", getResources().getStringArray(arrayResId)));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }
}
