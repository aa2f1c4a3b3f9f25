package com.elrevik.vee;

import android.app.Activity;

/**
 * Walkthrough page 1: lifting the finger hides this page and shows page 2.
 */
public class WalkTouchListener1 extends WalkTouchListener {

    public WalkTouchListener1(Activity activity) {
        super(activity, R.id.WTimageView2);
    }
}
