package com.elrevik.vee;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Walkthrough page 3: lifting the finger hides this page and shows page 4.
 */
public class WalkTouchListener3 implements View.OnTouchListener {

    private Activity activity;

    public WalkTouchListener3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
            activity.findViewById(R.id.WTimageView4).setVisibility(View.VISIBLE);
        }
        return true;
    }
}
