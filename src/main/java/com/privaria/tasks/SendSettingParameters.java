/*
 * Gathers the stored search and privacy settings through VeeDB into a UserDataDTO: the user id,
 * the age range, the maximum distance and four privacy flags. It converts the DTO to JSON and
 * posts it with Volley to the settings endpoint. The request is built and queued from the
 * constructor, so creating an instance is what sends it. The response is only logged and errors go
 * to VolleyLog, so the caller gets no result back.
 */
package com.privaria.tasks;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.userdatacommon.dtos.AgeRange;
import com.velvovex.userdatacommon.dtos.DistanceRange;
import com.velvovex.userdatacommon.dtos.PrivacySettings;
import com.velvovex.userdatacommon.dtos.SearchOptions;
import com.velvovex.userdatacommon.dtos.UserDataDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import org.json.JSONObject;

/** This class is used for sending the search and privacy settings to server
 * 
 * 
 */
public class SendSettingParameters {

	private Context context;

	public SendSettingParameters(Context context) {
		this.context = context;
		// The upload starts as soon as the object is built, and no arguments are passed.
		sendSettingParamsMethod();
	}

	/** Main method to send all the filtered options to the server
	 */
	private void sendSettingParamsMethod(String... params) {

		UserDataDTO userDTO = new UserDataDTO();
		userDTO.setUserId(VeeDB.getUserId(context));

		// Age range object for json
		AgeRange ageRange = new AgeRange();
		ageRange.setFromAge(VeeDB.getMinAge(context));
		ageRange.setToAge(VeeDB.getMaxAge(context));

		// distance range object for json
		DistanceRange distanceRange = new DistanceRange();
		// Only the upper distance bound is set; the lower bound is not filled in here.
		distanceRange.setToDistance(VeeDB
				.getDistance(context));

		// search option object for json
		SearchOptions searchOptions = new SearchOptions();
		searchOptions.setAgeRange(ageRange);
		searchOptions.setDistanceRange(distanceRange);
		// The age and distance ranges are nested inside SearchOptions, which is attached to the
		// user DTO.
		userDTO.setSearchOptions(searchOptions);

		// privacy setting object for json
		PrivacySettings privacySettings = new PrivacySettings();
		// Maps the show-notification flag straight onto chatNotification.
		privacySettings.setChatNotification(VeeDB
				.getShowNotificationFlag(context));
		privacySettings
				.setChatSound(VeeDB.getChatSoundFlag(context));
		privacySettings.setHideMyInfo(VeeDB.getHideNameFlag(context));
		privacySettings
				.setInvisible(VeeDB.getHideMeFlag(context));
		// The four VeeDB flags are attached to the DTO as one PrivacySettings object.
		userDTO.setPrivacySettings(privacySettings);

		// The request body is the whole DTO, search options and privacy settings together,
		// serialized by VeeObjectMapper.
		JSONObject reqObject = VeeObjectMapper.convertToJsonObj(userDTO);
		
		VeeConstants.printLogs("send settings params", reqObject.toString());
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST,
				VeeConstants.UserDataServiceConstants.SEND_SETTINGPARAMS_API,
				reqObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						VeeConstants
								.printLogs("send settings params", response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error settings params: ",
								error.getMessage());
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		// Uses the IDEAL_TIMEOUT value with zero retries, so a timed-out or failed send is not
		// repeated.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The endpoint URL doubles as the request tag in the shared queue.
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
				VeeConstants.UserDataServiceConstants.SEND_SETTINGPARAMS_API);

	}
}
