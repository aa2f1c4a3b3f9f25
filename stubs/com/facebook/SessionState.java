// Stand-in for the Facebook SDK's SessionState: the states a Session reports to its StatusCallback.
package com.facebook;

public enum SessionState {
    CLOSED_LOGIN_FAILED
}
