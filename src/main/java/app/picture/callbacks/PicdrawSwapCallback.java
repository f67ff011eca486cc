/*
 * Handles the server reply to an outfit-change request on the picture editor. The busy mask is
 * hidden first. On success the chosen outfit id is kept in extraCount, and the new image name and
 * preview URL are stored before the preview refreshes. On failure the selection is rolled back to
 * extraCount, and the outfit list is redrawn with that item highlighted.
 */
package app.picture.callbacks;

import android.view.View;
import android.widget.RelativeLayout;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.PicdrawActivity;

import java.util.HashMap;

import app.api.Callback;
import app.util.BeautifyUtils;

/**
 * 换装后处理
 */
public class PicdrawSwapCallback implements Callback {

    public final PicdrawActivity picdrawActivity;

    @Override
    public void onResult(Object result) {
        picdrawActivity.doingMaskLayout.setVisibility(View.GONE);
        // A refusal also comes as a map, with the server's msg: it is a failure too.
        if (result instanceof HashMap && !((HashMap) result).containsKey("msg")) {
            // extraCount holds the last outfit id that succeeded, which the failure branch
            // restores.
            picdrawActivity.extraCount = picdrawActivity.fuzSelectedId;
            HashMap<String, String> res = (HashMap<String, String>) result;
            String beauty = res.get("beauty");
            String beautyCloth = res.get("beauty_cloth");
            String cloth = res.get("cloth");
            picdrawActivity.imgName = res.get("cloth_name");
            picdrawActivity.resultUrl = res.get("cloth_preview");
            picdrawActivity.refreshPreview();
        } else {
            BeautifyUtils.showToast(picdrawActivity.activity, "换装失败，请重试");
            picdrawActivity.fuzSelectedId = picdrawActivity.extraCount;
            picdrawActivity.fillFuzItems();
            // Id 0 is the no-outfit cell, which has its own views. Other ids are found by their
            // view tag, and a view that cannot be found is skipped.
            if (picdrawActivity.fuzSelectedId == 0) {
                picdrawActivity.fuzNoneLl.setBackground(picdrawActivity.getResources().getDrawable(R.drawable.draw_tab_changefuz_circle_cur));
                picdrawActivity.fuzNoneImv.setImageDrawable(picdrawActivity.getResources().getDrawable(R.drawable.stop2));
                picdrawActivity.fuzNoneTv.setTextColor(picdrawActivity.getResources().getColor(R.color.white));
            } else {
                RelativeLayout rl = (RelativeLayout) picdrawActivity.fuzScrollLl.findViewWithTag(picdrawActivity.fuzSelectedId);
                if (rl != null) {
                    rl.setBackground(picdrawActivity.getResources().getDrawable(R.drawable.draw_tab_changefuz_circle_cur));
                }
            }
        }
    }


    public PicdrawSwapCallback(PicdrawActivity picdrawActivity) {
        this.picdrawActivity = picdrawActivity;
    }
}
