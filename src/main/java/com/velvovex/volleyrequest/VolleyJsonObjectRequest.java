package com.velvovex.volleyrequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A JsonObjectRequest that sends VeeDefaultCustomHeaders.CUSTOM_HEADERS plus the given extra headers.
 */
public class VolleyJsonObjectRequest extends JsonObjectRequest {

	private final Map<String, String> extraHeaders;

	public VolleyJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Map<String, String> extraHeaders) {
		super(method, url, jsonRequest, listener, errorListener);
		this.extraHeaders = extraHeaders;
	}

	/** CUSTOM_HEADERS plus the extras; headers without a value (e.g. lat before any fix) are left out, as Android's HTTP stack does. */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>(VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		if (extraHeaders != null) {
			headers.putAll(extraHeaders);
		}
		headers.values().removeAll(Collections.singleton(null));
		return headers;
	}
}
