package com.elrevik.vee;

import android.app.Activity;

/**
 * Walkthrough page 5: lifting the finger hides this page and shows page 6.
 */
public class WalkTouchListener5 extends WalkTouchListener {

    public WalkTouchListener5(Activity activity) {
        super(activity, R.id.WTimageView6);
    }
}
