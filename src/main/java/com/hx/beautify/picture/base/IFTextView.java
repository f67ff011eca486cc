package com.hx.beautify.picture.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the icon glyphs (R.string.* symbols mixed with text). The glyphs are plain Unicode
 * symbols that the default font draws, so it adds nothing to TextView.
 */
public class IFTextView extends TextView {

    public IFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
