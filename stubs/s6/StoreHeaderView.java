// Stand-in for the pull-to-refresh library's store-house header (also the obfuscated s6.h_2 and
// header.StoreHeaderView): shows the words of a string array in the header.
package s6;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StoreHeaderView extends TextView implements PtrFrameLayout.UIHandler {

    public StoreHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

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
