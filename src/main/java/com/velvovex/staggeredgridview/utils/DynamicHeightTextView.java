package com.velvovex.staggeredgridview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a staggered grid tile, as the tiles' layouts name it.
 */
public class DynamicHeightTextView extends TextView {

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
