// Stand-in for the Facebook SDK's Session (Facebook sign-in): there is no Facebook sign-in here, so a
// session never opens; openActiveSession reports CLOSED_LOGIN_FAILED to the callback at once.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        activeSession = session;
        if (callback != null) {
            callback.call(session, SessionState.CLOSED_LOGIN_FAILED,
                    new UnsupportedOperationException("Facebook sign-in is not available"));
        }
        return session;
    }

    /** No login activity is ever started, so no result belongs to this session. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return false;
    }
}
