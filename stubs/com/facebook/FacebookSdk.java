// Stand-in for the Facebook SDK's FacebookSdk: holds the application context given to sdkInitialize.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException(
                    "The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
