package com.privaria.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.SplashScreen;
import com.privaria.model.deviceregistration.DeviceReqestDTO;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * @desc - This Task class is used for registering a GCM ID i.e. a token 
 *          over their server and store regid Id in shared pref
 *
 */
public class RegisterGcmId {

	//Log tag
	private static final String TAG = "Register GCM";

	/**
	 * Key of the stored id in the preferences file named after SplashScreen. getRegistrationId and
	 * storeRegistrationId must use the same file and keys.
	 */
	public static final String REG_ID = "regId";
	private static final String APP_VERSION = "appVersion";

	//reg id which we will receive after succesfully using a gcm instance
	private String regId;
	private GoogleCloudMessaging gcm;
	
	private Context context;

	public RegisterGcmId(Context context) {
		this.context = context;
	}

	/**
	 * Gets the current registration id for application on GCM service.
	 * <p>
	 * If none is stored, registration is started in the background.
	 * 
	 * @return registration id, or empty string if the registration is not
	 *         complete.
	 */
	public String registerGCM() {

		gcm = GoogleCloudMessaging.getInstance(context);
		// If a valid id is stored, it is returned at once. Otherwise registration only starts here
		// and finishes later, so the caller gets "" on that run.
		regId = getRegistrationId(context);
		//in case the regd id is empty then proceed to details to the GCM
		if (TextUtils.isEmpty(regId)) {
			registerInBackground();
			VeeConstants.printLogs(TAG,
					"registerGCM - successfully registered with GCM server - regId: "
							+ regId);
		} 
		return regId;
	}

	/**
	 * Gets the current registration id for application on GCM service, if
	 * there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration id, or empty string if there is no existing
	 *         registration or app version changed.
	 */
	public String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
		//Check from shared preferences whether latest id is present or not
		String registrationId = prefs.getString(REG_ID, "");
		if (registrationId.isEmpty()) {
			VeeConstants.printLogs(TAG, "Registration not found.");
			return "";
		}
		// A stored id from another app version is treated as missing
		int registeredVersion = prefs.getInt(APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// After an app update the stored id is ignored, which forces a new registration.
		if (registeredVersion != currentVersion) {
			VeeConstants.printLogs(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager},
	 *         or 0 if the package can't be found.
	 */
	@SuppressWarnings("deprecation")
	private static int getAppVersion(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			VeeConstants.printLogs(TAG,
					"I never expected this! Going down, going down!" + e);
		}
		return versionCode;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration id and app versionCode in the
	 * application's shared preferences when a user id is known, then
	 * sends the id to the server.
	 */
	
	private void registerInBackground() {
		// gcm.register blocks on the network, so it runs off the UI thread. regId is written here
		// and read again in onPostExecute.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regId = gcm.register("YOUR_GCM_SENDER_ID");
					VeeConstants
							.printLogs(TAG, "registerInBackground - regId: "
									+ regId);
					msg = "Device registered, registration ID=" + regId;
					String userId = VeeDB.getUserId(context);
					// The id is saved only when a user id is known. Without one, the next
					// registerGCM call registers again.
					if (null != userId) {
						storeRegistrationId(context, regId);
					}

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					VeeConstants.printLogs(TAG, "Error: " + msg);
				}
				VeeConstants.printLogs(TAG, "AsyncTask completed: " + msg);
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				System.out.println("!!! reg id" + regId);
				// The id is sent to the server whether or not a user id is known.
				if (!TextUtils.isEmpty(regId)) {
				
					String userId = VeeDB.getUserId(context);
					if (null != userId) {
						updateDeviceGCMID(regId);
					} else {
						updateDeviceGCMID(regId);
					}
				}
			}
		}.execute(null, null, null); 
	}

	/**
	 * Stores the registration id, app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration id
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = context.getSharedPreferences(
				SplashScreen.class.getSimpleName(), Context.MODE_PRIVATE);
		int appVersion = getAppVersion(context);
		VeeConstants.printLogs(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(REG_ID, regId);
		editor.putInt(APP_VERSION, appVersion);
		// commit writes synchronously. That is acceptable here because this runs on the background
		// thread.
		editor.commit();
	}

	/**
	 * Sends the GCM registration id of this device to the server
	 */
	@SuppressWarnings("unused")
	private void updateDeviceGCMID(String gcmId) {

		DeviceReqestDTO deviceReqestDTO = new DeviceReqestDTO();
		// The user id is read through the Facebook SDK application context, not the stored
		// context.
		deviceReqestDTO.setUserId(VeeDB
				.getUserId(FacebookSdk.getApplicationContext()));
		deviceReqestDTO.setDeviceType("AD");
		deviceReqestDTO.setDeviceId(gcmId);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST,
				VeeConstants.BASE_URL + "/userDataService/register-device",
				VeeObjectMapper.convertToJsonObj(deviceReqestDTO), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							VeeConstants.printLogs("save me ", response.toString());
							Response response2 = VeeObjectMapper.parseJson(
									response.toString(), Response.class);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed send is only printed. Nothing is stored, so no later retry
						// happens.
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		// Zero retries means one attempt, limited by VeeConstants.IDEAL_TIMEOUT.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is tagged with its URL, so it can be cancelled by that tag.
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
				VeeConstants.BASE_URL + "/userDataService/register-device");

	}
}
