package com.elrevik.vee;

import android.app.Activity;

/**
 * Walkthrough page 4: lifting the finger hides this page and shows page 5.
 */
public class WalkTouchListener4 extends WalkTouchListener {

    public WalkTouchListener4(Activity activity) {
        super(activity, R.id.WTimageView5);
    }
}
