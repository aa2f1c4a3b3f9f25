package com.velvovex.volleyrequest;

import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeDB;

import java.util.Map;

/**
 * The headers sent with every backend request (device, app version, location, POI, ...). It is the
 * same map as Headers.HEADERS, so a put here (a new POI, the OAuth token) reaches all later requests.
 */
public class VeeDefaultCustomHeaders {

	public static Map<String, String> CUSTOM_HEADERS = Headers.HEADERS;

	static {
		// A token saved in an earlier run is only fetched again once it expires, so it is sent from the start.
		String token = VeeDB.getUserGoogleAccessToken(ApplicationController.getAppContext());
		if (token != null) {
			CUSTOM_HEADERS.put("google_oauthtoken", token);
		}
	}
}
