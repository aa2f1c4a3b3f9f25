package com.elrevik.vee;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Walkthrough page 5: lifting the finger hides this page and shows page 6.
 */
public class WalkTouchListener5 implements View.OnTouchListener {

    private Activity activity;

    public WalkTouchListener5(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
            activity.findViewById(R.id.WTimageView6).setVisibility(View.VISIBLE);
        }
        return true;
    }
}
