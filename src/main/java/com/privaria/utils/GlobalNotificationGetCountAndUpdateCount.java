package com.privaria.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.elrevik.vee.ApplicationController;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks activity-feed notifications as read on the notification service, all of a user's at once
 * or a single one. The replies are only logged.
 */
public class GlobalNotificationGetCountAndUpdateCount {

	/**
	 * Marks every notification of the logged-in user read and clears the local unread count.
	 */
	public static void markReadNotificationCount(Context context) {
		VeeDB.saveNotiCount(context, 0);
		Map<String, String> values = new HashMap<String, String>();
		values.put("userId", VeeDB.getUserId(context));
		postForm(VeeConstants.MARK_READ_NOTIFICATIONS_API, values);
	}

	/**
	 * Marks the notification with the given id read for the logged-in user.
	 */
	public static void markReadSingleNotification(Context context, String notificationId) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("userId", VeeDB.getUserId(context));
		values.put("notificationId", notificationId);
		postForm(VeeConstants.MARK_READ_SINGLE_NOTIFICATION_API, values);
	}

	/**
	 * Form POST of values to url with the common headers; the answer is only logged.
	 */
	public static void postForm(final String url, final Map<String, String> values) {
		StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs(url, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				VeeConstants.printLogs(url, values.toString());
				return values;
			}
		};
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(req, url);
	}
}
