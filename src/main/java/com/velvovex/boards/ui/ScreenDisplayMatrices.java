package com.velvovex.boards.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the device screen in pixels, read from the context's display metrics.
 */
public class ScreenDisplayMatrices {

    private DisplayMetrics displayMetrics;

    public ScreenDisplayMatrices(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }
}
