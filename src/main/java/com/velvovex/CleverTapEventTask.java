/*
 * Lazily creates one CleverTapEventTask and caches, in a static field, the CleverTap client it
 * fetches for a Context.
 */
package com.velvovex;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

public class CleverTapEventTask {
	private static CleverTapAPI ct;
	
	public static CleverTapEventTask mInstance;

	public CleverTapAPI getCleverTapInstance(Context context) {
		try {
			// If getInstance throws either caught exception, ct keeps the client from an earlier
			// successful call, or null if no call has succeeded.
			ct = CleverTapAPI.getInstance(context);
		} catch (CleverTapMetaDataNotFoundException
				| CleverTapPermissionsNotSatisfied e) {
		}

		return ct;
	}

	public static CleverTapEventTask geCleverTapEventTask() {
		if (mInstance == null) {
			mInstance = new CleverTapEventTask();
		}
		return mInstance;
	}
}
