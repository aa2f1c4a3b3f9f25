// Stand-in for Google Play services' GoogleAuthUtil (sign-in): getToken checks that the account is a
// "com.google" account on the device and makes an unsigned ID token (JWT form, alg "none") for it locally,
// with the audience taken from an "audience:server:client_id:" scope. No Google server is asked.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public final class GoogleAuthUtil {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static final String AUDIENCE_PREFIX = "audience:server:client_id:";
    private static final int LIFETIME_SECONDS = 3600;

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        boolean found = false;
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                found = true;
            }
        }
        if (!found) {
            throw new GoogleAuthException("BadUsername");
        }
        long now = System.currentTimeMillis() / 1000;
        String audience = scope.startsWith(AUDIENCE_PREFIX) ? scope.substring(AUDIENCE_PREFIX.length()) : scope;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("iss", "accounts.google.com")
                    .put("sub", UUID.nameUUIDFromBytes(accountName.getBytes(Charset.forName("UTF-8"))).toString())
                    .put("email", accountName)
                    .put("aud", audience)
                    .put("iat", now)
                    .put("exp", now + LIFETIME_SECONDS);
            return encode(header) + "." + encode(claims) + ".";
        } catch (JSONException e) {
            throw new GoogleAuthException(e.getMessage());
        }
    }

    private static String encode(JSONObject part) {
        return Base64.encodeToString(part.toString().getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
