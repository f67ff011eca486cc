package com.hx.beautify.picture.base;

import android.content.Context;
import android.util.AttributeSet;

import android.support.design.widget.TabLayout;

/**
 * The home page's category tab strip (R.id.tabs in fragment_home).
 */
public class TabLayoutCustom extends TabLayout {

    public TabLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
