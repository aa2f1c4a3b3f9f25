package com.elrevik.vee;

import android.app.Activity;

/**
 * Walkthrough page 3: lifting the finger hides this page and shows page 4.
 */
public class WalkTouchListener3 extends WalkTouchListener {

    public WalkTouchListener3(Activity activity) {
        super(activity, R.id.WTimageView4);
    }
}
