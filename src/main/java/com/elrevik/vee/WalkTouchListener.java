package com.elrevik.vee;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A walkthrough page: lifting the finger hides this page and shows the next one.
 */
public class WalkTouchListener implements View.OnTouchListener {

    private Activity activity;
    private int nextPageId;

    public WalkTouchListener(Activity activity, int nextPageId) {
        this.activity = activity;
        this.nextPageId = nextPageId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
            activity.findViewById(nextPageId).setVisibility(View.VISIBLE);
        }
        return true;
    }
}
