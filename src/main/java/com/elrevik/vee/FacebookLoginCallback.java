package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Gets the state changes of the Facebook session opened from VeeHome. An opened session goes on
 * to the splash screen, which routes the user; a failed login is reported with a toast.
 */
public class FacebookLoginCallback implements Session.StatusCallback {

    private Activity activity;

    public FacebookLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            activity.startActivity(new Intent(activity, SplashScreen.class));
            activity.finish();
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            Toast.makeText(activity, "Facebook login failed. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
