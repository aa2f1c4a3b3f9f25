// Stand-in for CleverTap's CleverTapAPI (analytics): one instance per process whose event.push accepts
// events and sends them nowhere; nothing is recorded outside the app.
package com.clevertap.android.sdk;

import android.content.Context;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

public class CleverTapAPI {

    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public static class EventHandler {

        public void push(String eventName) {
        }
    }
}
