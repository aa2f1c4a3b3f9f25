package com.elrevik.vee;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Walkthrough page 1: lifting the finger hides this page and shows page 2.
 */
public class WalkTouchListener1 implements View.OnTouchListener {

    private Activity activity;

    public WalkTouchListener1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
            activity.findViewById(R.id.WTimageView2).setVisibility(View.VISIBLE);
        }
        return true;
    }
}
