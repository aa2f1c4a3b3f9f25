// Stand-in for the Facebook SDK's SessionState: the states a Session reports to its StatusCallback.
package com.facebook;

public enum SessionState {
    CREATED,
    CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED;
    }
}
