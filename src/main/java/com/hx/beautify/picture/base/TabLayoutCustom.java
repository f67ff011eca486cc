package com.hx.beautify.picture.base;

import android.content.Context;
import android.util.AttributeSet;

import v.o_2;

/**
 * The home page's category tab strip (R.id.tabs in fragment_home).
 */
public class TabLayoutCustom extends o_2 {

    public TabLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
