package com.elrevik.vee;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

/**
 * Reads the e-mail address of an account on the device.
 */
public class UserEmailFetcher {

    /**
     * The name of the first "com.google" account; without one, the first account whose name is
     * an e-mail address. Null when the device has neither.
     */
    public static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] googleAccounts = accountManager.getAccountsByType("com.google");
        if (googleAccounts.length > 0) {
            return googleAccounts[0].name;
        }
        for (Account account : accountManager.getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }
}
