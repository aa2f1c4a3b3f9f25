package com.privaria.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elrevik.vee.ApplicationController;
import com.velvovex.conversation.service.beans.ConnectionDTO;
import com.velvovex.conversation.service.beans.UserRelationPoolActions;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat-connection requests between the logged-in user and the author of a conversation post:
 * ask for a connection, or accept or reject one that was asked for. The reply is handed to the
 * listener as a ConnectionDTO (its clientResponseMessage is shown to the user).
 */
public class ConversationConnectionsApisClass {

	private Context context;
	private VeeListener listener;
	private String userId;
	private String postId;

	/**
	 * @param userId the other user of the connection
	 * @param postId the conversation post the connection comes from
	 */
	public ConversationConnectionsApisClass(Context context, VeeListener listener, String userId, String postId) {
		this.context = context;
		this.listener = listener;
		this.userId = userId;
		this.postId = postId;
	}

	public void requestForReqConnection() {
		sendConnectionAction(UserRelationPoolActions.REQUEST_CONNECTION);
	}

	public void requestForAcceptConnection() {
		sendConnectionAction(UserRelationPoolActions.ACCEPT_CONNECTION);
	}

	public void requestForRejectConnection() {
		sendConnectionAction(UserRelationPoolActions.REJECT_CONNECTION);
	}

	/**
	 * POSTs {fromUserId, toUserId, postId, action} to the conversation service.
	 */
	private void sendConnectionAction(UserRelationPoolActions action) {
		JSONObject reqObject = new JSONObject();
		try {
			reqObject.put("fromUserId", VeeDB.getUserId(context));
			reqObject.put("toUserId", userId);
			reqObject.put("postId", postId);
			reqObject.put("action", action.name());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VeeConstants.printLogs("connection request", reqObject.toString());

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				VeeConstants.CONVERSATION_CONNECTION_API, reqObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				VeeConstants.printLogs("connection response", String.valueOf(response));
				ConnectionDTO connectionDTO = response == null ? null
						: VeeObjectMapper.parseJson(response.toString(), ConnectionDTO.class);
				if (connectionDTO != null) {
					listener.OnResults(connectionDTO);
				} else {
					listener.OnErrors();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				listener.OnErrors();
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
				VeeConstants.CONVERSATION_CONNECTION_API);
	}
}
