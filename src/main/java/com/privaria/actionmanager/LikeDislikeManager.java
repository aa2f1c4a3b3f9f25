package com.privaria.actionmanager;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance that sends like and dislike actions to the relation API.
 */
public class LikeDislikeManager {

	private static LikeDislikeManager instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static LikeDislikeManager getInstance() {
		if (instance == null) {
			instance = new LikeDislikeManager();
		}
		return instance;
	}

	private LikeDislikeManager() {
	}

	/**
	 * This method calls the api to like from the user with the user which is
	 * passed in the parameter.
	 * 
	 * @param usersmongoId
	 *            - mongoId of the user who would be liked.
	 * @param context
	 *            - referenced object
	 */
	public void likeUser(String usersmongoId, Context context) {
		likeDislikeMethod(usersmongoId, "like", context);
	}

	/**
	 * This method calls the api to dislike from the user with the user which is
	 * passed in the parameter.
	 * 
	 * @param usersmongoId
	 *            - mongoId of the user who would be dis-liked.
	 * @param context
	 *            - referenced object
	 */
	public void disLikeUser(String usersmongoId, Context context) {
		likeDislikeMethod(usersmongoId, "dislike", context);
	}

	/**
	 * Posts one relation action. userAction becomes the "action" parameter, and only "like" starts
	 * the pair check when the call succeeds.
	 */
	private void likeDislikeMethod(final String usersmongoId,
			final String userAction, final Context context) {
		StringRequest strRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				VeeConstants.RELATION_API, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A dislike response is ignored. The check is given the application
						// context rather than the caller's.
						if (userAction.equals("like")) {
							new CheckPairStatusAndNotifications(
									context.getApplicationContext());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged. The caller is never told, and the action is
						// not sent again.
						VolleyLog.e("Error: ", error.getMessage());
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> mapParams = new HashMap<String, String>();

				// Volley calls getParams when it builds the body, so the current user id is read
				// at send time.
				mapParams.put("actor_source_mongo_id", VeeDB.getUserId(context));
				mapParams.put("actor_target_mongo_id", usersmongoId);
				mapParams.put("action", userAction);
				VeeConstants
						.printLogs("relation request", mapParams.toString());
				// the token is added after logging so it never reaches the log
				mapParams.put("access_token", "YOUR_ACCESS_TOKEN");
				return mapParams;

			}

		};

		strRequest.setShouldCache(false);
		int socketTimeout = VeeConstants.IDEAL_TIMEOUT;
		// Zero retries sends the action once, so a timeout cannot post a duplicate like.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strRequest.setRetryPolicy(policy);
		// The tag is the time in milliseconds, so two requests sent in the same millisecond share
		// a tag.
		ApplicationController.getInstance().addToRequestQueue(strRequest,
				String.valueOf(System.currentTimeMillis()));
	}
}
