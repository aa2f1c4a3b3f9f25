package com.elrevik.vee;

import android.app.Activity;

/**
 * Walkthrough page 2: lifting the finger hides this page and shows page 3.
 */
public class WalkTouchListener2 extends WalkTouchListener {

    public WalkTouchListener2(Activity activity) {
        super(activity, R.id.WTimageView3);
    }
}
