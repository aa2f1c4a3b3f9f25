package com.elrevik.vee;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Walkthrough page 6, the last: lifting the finger closes the walkthrough.
 */
public class WalkTouchListener6 implements View.OnTouchListener {

    private Activity activity;

    public WalkTouchListener6(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finish();
        }
        return true;
    }
}
