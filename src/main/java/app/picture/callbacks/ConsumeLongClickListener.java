/*
 * Swallows long presses: returning true marks the event as handled, so no further long-click
 * handling runs.
 */
package app.picture.callbacks;

import android.view.View;

import com.hx.beautify.picture.activity.WebActivity;

/**
 * 消费长按事件，不做任何处理
 */
public class ConsumeLongClickListener implements View.OnLongClickListener {

    public ConsumeLongClickListener(WebActivity webActivity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
