package com.velvovex.volleyrequest;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velvovex.groupcommonsentities.utils.ErrorCode;
import com.velvovex.groupcommonsentities.utils.GroupsServiceException;

import org.json.JSONObject;

/**
 * Turns a failed Volley request into the error the server described, for showing to the user.
 */
public class VolleyOnErrorResponseParser {

	private static final String GENERIC_MESSAGE = "Oops, something went wrong... Please try again.";
	private static final String NO_CONNECTION_MESSAGE = "Please check your internet connection and try again.";
	private static final String TIMEOUT_MESSAGE = "The server is taking too long to respond. Please try again.";

	/**
	 * Never null, and neither is its getMessage(): the server's user message (else its message)
	 * from a JSON error body, otherwise a text for the kind of failure.
	 */
	public static GroupsServiceException getErrorMessage(VolleyError error) {
		NetworkResponse response = error == null ? null : error.networkResponse;
		if (response != null && response.data != null && response.data.length > 0) {
			try {
				JSONObject json = new JSONObject(new String(response.data, "UTF-8"));
				String message = text(json, "message");
				String userMessage = text(json, "userMessage");
				String developerMessage = text(json, "developerMessage");
				String shown = userMessage != null && userMessage.trim().length() > 0 ? userMessage : message;
				if (shown != null && shown.trim().length() > 0) {
					return new GroupsServiceException(errorCodeOf(json), shown, developerMessage, userMessage);
				}
			} catch (Exception e) {
				// not a JSON error body: fall through to the generic text
			}
		}
		String text = GENERIC_MESSAGE;
		if (error instanceof NoConnectionError) {
			text = NO_CONNECTION_MESSAGE;
		} else if (error instanceof TimeoutError) {
			text = TIMEOUT_MESSAGE;
		}
		return new GroupsServiceException(ErrorCode.INTERNAL_SERVER_ERROR, text,
				error == null ? null : error.toString(), text);
	}

	private static String text(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	/** The "errorCode" of the body, given as an id or a name; INTERNAL_SERVER_ERROR when absent or unknown. */
	private static ErrorCode errorCodeOf(JSONObject json) {
		Object code = json.opt("errorCode");
		try {
			if (code instanceof Number) {
				return ErrorCode.getErrorCodeByErrorCodeId(((Number) code).intValue());
			}
			if (code instanceof String) {
				return ErrorCode.valueOf((String) code);
			}
		} catch (RuntimeException e) {
			// unknown code
		}
		return ErrorCode.INTERNAL_SERVER_ERROR;
	}
}
