// Stand-in for Google Play services' UserRecoverableAuthException: a sign-in failure the user could fix by
// giving consent. The stand-in GoogleAuthUtil never asks for consent, so it never throws this.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {

    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
