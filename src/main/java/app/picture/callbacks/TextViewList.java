/*
 * Collects the editor's fuzManTv, fuzWomanTv and fuzChildTv labels, in that order, into one list.
 */
package app.picture.callbacks;

import android.widget.TextView;

import com.hx.beautify.picture.activity.PicdrawActivity;

import java.util.ArrayList;

/**
 * 封装TextView列表
 */
public class TextViewList extends ArrayList<TextView> {

    public TextViewList(PicdrawActivity activity) {
        add(activity.fuzManTv);
        add(activity.fuzWomanTv);
        add(activity.fuzChildTv);
    }
}
