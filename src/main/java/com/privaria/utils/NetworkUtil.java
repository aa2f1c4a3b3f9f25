package com.privaria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the current network connection in words. Callers compare the offline text
 * "Not connected to Internet" literally.
 */
public class NetworkUtil {

	public static String getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return "Wifi enabled";
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "Mobile data enabled";
			}
			return "Connected to Internet";
		}
		return "Not connected to Internet";
	}
}
