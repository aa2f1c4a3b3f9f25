/*
 * Writes debug messages under one fixed tag, and only when that tag is enabled at verbose level.
 */
package com.privaria.utils;

import android.util.Log;

/**
 * This class handles Logging
 *
 *
 */
public class Logging {

	private static final String LOGTAG = "vee";

	public static void log(String msg) {
		if (Log.isLoggable(LOGTAG, Log.VERBOSE)) {
			Log.d(LOGTAG, msg);
		}
	}

	public static void log(String method, String msg) {
		log(method + " :- " + msg);
	}
}
