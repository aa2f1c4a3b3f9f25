package com.privaria.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elrevik.vee.ApplicationController;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.model.checkpairmodel.PairData;
import com.privaria.model.checkpairmodel.PairDataResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Asks the backend for the logged-in user's chat pairs and counters as soon as it is constructed,
 * and brings the local state up to date:
 * - pairs the server lists but the local DB lacks are added (with their last activity and
 *   message), the save-history flag of known pairs is updated, and local pairs the server no
 *   longer lists are removed (the local Vee bot channel is never removed);
 * - the like count and the activity-screen message are saved in VeeDB.
 * When the pair list changed, the broadcast "com.privaria.notification" tells the chat list to
 * reload.
 */
public class CheckPairStatusAndNotifications {

	/** The Vee bot's user and channel id; it exists only locally. */
	private static final String VEE_BOT_ID = "54357f9b5c3051876d3cc67f";

	private final Context context;

	public CheckPairStatusAndNotifications(Context context) {
		this.context = context.getApplicationContext();
		String userId = VeeDB.getUserId(this.context);
		if (userId != null) {
			checkPairStatus(userId);
		}
	}

	/**
	 * GET CHECK_PAIR_STATUS_API/{userId}; the reply is a PairDataResponse.
	 */
	private void checkPairStatus(String userId) {
		String url = VeeConstants.CHECK_PAIR_STATUS_API + "/" + userId;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				VeeConstants.printLogs("check pair response", String.valueOf(response));
				if (response == null) {
					return;
				}
				PairDataResponse pairDataResponse = VeeObjectMapper.parseJson(response.toString(),
						PairDataResponse.class);
				if (pairDataResponse != null) {
					onPairData(pairDataResponse);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
				VeeConstants.CHECK_PAIR_STATUS_API);
	}

	private void onPairData(PairDataResponse pairDataResponse) {
		if (pairDataResponse.getLikeCount() != null) {
			VeeDB.saveUserLike(context, String.valueOf(pairDataResponse.getLikeCount()));
		}
		if (StringUtils.isNotBlank(pairDataResponse.getActivityScreenMessage())) {
			VeeDB.saveActivityMessage(context, pairDataResponse.getActivityScreenMessage());
		}
		if (pairDataResponse.getPairs() != null && syncPairs(pairDataResponse)) {
			Intent intent = new Intent();
			intent.setAction("com.privaria.notification");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Makes the local pair table match the server's list. Returns true when anything changed.
	 */
	private boolean syncPairs(PairDataResponse pairDataResponse) {
		boolean changed = false;
		Set<String> serverChannels = new HashSet<String>();
		SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
		try {
			for (PairData pair : pairDataResponse.getPairs()) {
				if (pair.getPairUserId() == null || pair.getChannelId() == null) {
					continue;
				}
				serverChannels.add(pair.getChannelId());
				PairDetailBean local = ChatHistoryDataSource.getPairDetail(db, pair.getPairUserId());
				if (local.getPairUserId() == null) {
					ChatHistoryDataSource.addPairEntry(db, pair.getChannelId(), pair.getPairUserId(),
							pair.getPairProfilePic(), pair.getPairName(), pair.getPairLocation(),
							pair.getPairDevice(), pair.getPairSaveHistory());
					if (StringUtils.isNotBlank(pair.getLastActivity())) {
						VeeDB.saveLastActivity(context, pair.getChannelId(), pair.getLastActivity());
					}
					if (StringUtils.isNotBlank(pair.getLastMessage())) {
						VeeDB.saveLastMessage(context, pair.getChannelId(), pair.getLastMessage());
					}
					changed = true;
				} else if (pair.getPairSaveHistory() != null
						&& !pair.getPairSaveHistory().equals(local.getPairSaveHistory())) {
					ChatHistoryDataSource.updateSaveChatOfUser(db, pair.getPairUserId(),
							pair.getPairSaveHistory());
					changed = true;
				}
			}
			ArrayList<String> localChannels = ChatHistoryDataSource.getAllPairChannels(db);
			for (String channelId : localChannels) {
				if (!VEE_BOT_ID.equals(channelId) && !serverChannels.contains(channelId)) {
					ChatHistoryDataSource.deletePairEntry(db, channelId);
					changed = true;
				}
			}
		} finally {
			DatabaseManager.getInstance(context).closeDatabase();
		}
		return changed;
	}
}
