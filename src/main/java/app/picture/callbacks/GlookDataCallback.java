/*
 * Receives the list of saved image paths for the gallery screen. An ArrayList hides the loading
 * mask and feeds the adapter; any other result shows a failure toast and closes the activity.
 */
package app.picture.callbacks;

import android.view.View;

import com.hx.beautify.picture.activity.GlookActivity;

import java.util.ArrayList;

import app.api.Callback;
import app.util.BeautifyUtils;

/**
 * 查看已保存图片 - 数据回调
 */
public class GlookDataCallback implements Callback {
    public final GlookActivity glookActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof ArrayList) {
            glookActivity.maskLayout.setVisibility(View.GONE);
            glookActivity.items = (ArrayList) result;
            // The adapter and the activity hold the same list object.
            glookActivity.adapter.paths = glookActivity.items;
            glookActivity.adapter.notifyDataSetChanged();
        } else {
            BeautifyUtils.showToast(glookActivity.activity, "请求失败");
            glookActivity.finish();
        }
    }

    public GlookDataCallback(GlookActivity glookActivity) {
        this.glookActivity = glookActivity;
    }
}
