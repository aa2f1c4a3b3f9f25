package com.privaria.utils;

import com.android.volley.VolleyError;

/**
 * Callback of a backend request: the response with the request code (and extra values such as a
 * list position), or the request code with the Volley error.
 */
public interface VeeReqRespListener {

	void OnResults(Object response, Integer... requestCode);

	void OnErrors(int requestCode, VolleyError error);
}
