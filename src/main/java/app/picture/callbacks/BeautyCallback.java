/*
 * Handles the server reply to a beauty request on the picture editor. It always hides the busy
 * mask first. On success it stores the preview URL and clip name on the activity and refreshes the
 * preview. Otherwise it turns the beauty flag off, shows a failure toast and redraws the beauty
 * tab.
 */
package app.picture.callbacks;

import android.view.View;

import com.hx.beautify.picture.activity.PicdrawActivity;

import java.util.HashMap;

import app.api.Callback;
import app.util.BeautifyUtils;

/**
 * 美颜后处理
 */
public class BeautyCallback implements Callback {

    public final PicdrawActivity picdrawActivity;

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        picdrawActivity.doingMaskLayout.setVisibility(View.GONE);
        // A refusal also comes as a map, with the server's msg: it is a failure too.
        if (result instanceof HashMap && !((HashMap) result).containsKey("msg")) {
            HashMap<String, String> res = (HashMap<String, String>) result;
            String beauty = res.get("beauty");
            String beautyCloth = res.get("beauty_cloth");
            String cloth = res.get("cloth");
            picdrawActivity.clipUrl = res.get("beauty_preview");
            picdrawActivity.clipName = res.get("clip_name");
            picdrawActivity.refreshPreview();
        } else {
            // Resetting beautyOn before updateBeautyTab lets the tab draw the effect as off again.
            picdrawActivity.beautyOn = false;
            BeautifyUtils.showToast(picdrawActivity.activity, "美颜失败，请重试");
            picdrawActivity.updateBeautyTab();
        }
    }


    public BeautyCallback(PicdrawActivity picdrawActivity) {
        this.picdrawActivity = picdrawActivity;
    }
}
