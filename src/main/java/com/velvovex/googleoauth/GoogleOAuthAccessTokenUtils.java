/*
 * Fetches a Google ID token for the device's first Google account on a background thread, saves it
 * through VeeDB, adds it to the default request headers and reports the outcome to an optional
 * VeeListener. After a success it starts a second runnable that posts the saved token to a
 * tokeninfo URL and stores the computed expiry time. One shared instance lives in a lazy holder
 * class. Each getInstance call replaces its context, and the two-argument form also replaces its
 * listener, so the most recent caller's values are used by any fetch started afterwards.
 */
package com.velvovex.googleoauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.boards.ui.MyPostFragment;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;

import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleOAuthAccessTokenUtils {

	private Context mContext;
	private VeeListener listener;

	private GoogleOAuthAccessTokenUtils() {
	}

	/**
	 * Leaves any listener from an earlier two-argument call in place, so that listener still gets
	 * the results of the next fetch.
	 */
	public static GoogleOAuthAccessTokenUtils getInstance(Context mContext) {
		GoogleOAuthAccessTokenUtilsHolder.INSTANCE.mContext = mContext;
		return GoogleOAuthAccessTokenUtilsHolder.INSTANCE;
	}

	/**
	 * Replaces both context and listener on the single shared instance; a fetch already running
	 * reads these fields when it reaches them.
	 */
	public static GoogleOAuthAccessTokenUtils getInstance(Context mContext,
			VeeListener listener) {
		GoogleOAuthAccessTokenUtilsHolder.INSTANCE.mContext = mContext;
		GoogleOAuthAccessTokenUtilsHolder.INSTANCE.listener = listener;
		return GoogleOAuthAccessTokenUtilsHolder.INSTANCE;
	}

	private GoogleOAuthAccessTokenUtils instance;

	public void setInstance(GoogleOAuthAccessTokenUtils instance) {
		this.instance = instance;
	}

	/**
	 * The lock only covers starting the thread, because GoogleAuthUtil.getToken blocks and must
	 * stay off the main thread. The fetch itself runs on the new thread, so each call starts its
	 * own fetch.
	 */
	public synchronized void fetchAndSaveOAuthToken() {
		Thread workerThread = new Thread(new FetchOAuthTokenRunnable());
		workerThread.start();

	}

	private class FetchOAuthTokenRunnable implements Runnable {
		String token;

		@Override
		public void run() {

			try {
				AccountManager accountManager = AccountManager.get(mContext);
				Account account = getAccount(accountManager);
				String OAUTH_SERVER_CLIENT_ID;
				// VeeConstants.PROD selects which server client id becomes the token's audience.
				if (VeeConstants.PROD) {
					OAUTH_SERVER_CLIENT_ID = "PROD_OAUTH_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";
				} else {
					OAUTH_SERVER_CLIENT_ID = "PRE_PROD_OAUTH_CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";
				}

				// When no account is found, the runnable ends without saving anything and without
				// calling the listener.
				if (account != null) {
					String possibleEmail = account.name;
					// The audience:server:client_id: scope asks GoogleAuthUtil for an ID token
					// issued to that server client id.
					token = GoogleAuthUtil.getToken(
							mContext,
							possibleEmail,
							"audience:server:client_id:"
									+ OAUTH_SERVER_CLIENT_ID);

					// The token must be saved before FetchAccessTokenExpiretime is created,
					// because that runnable reads the saved token when it builds its URL.
					VeeDB.saveUserGoogleAccessToken(mContext, token);
					try {
						// Any exception from storing the header is ignored, so the listener call
						// and the expiry lookup still run.
						VeeDefaultCustomHeaders.CUSTOM_HEADERS.put(
								"google_oauthtoken", token);
					} catch (Exception e) {
					}

					if (listener != null)
						listener.OnResults(true);

					// Success is reported before the expiry is known; the expiry is stored later,
					// on another thread, once the response arrives.
					new Thread(new FetchAccessTokenExpiretime()).start();

				}

			} catch (UserRecoverableAuthException e) {
				// All three failure branches do the same thing: print the trace, call OnErrors if
				// a listener is set, then pass the exception to ExceptionHandler.
				e.printStackTrace();
				if (listener != null)
					listener.OnErrors();
				ExceptionHandler.getInstance().sendErrorReport(
            		MyPostFragment.class.toString(),
            		null,
            		null,
            		e,
            		"",
            		ApplicationName.VEE_ANDORID_APP,
            		"",
            		"FetchOAuthTokenRunnable");
			} catch (IOException e) {
				e.printStackTrace();
				if (listener != null)
					listener.OnErrors();
				ExceptionHandler.getInstance().sendErrorReport(
		        		MyPostFragment.class.toString(),
		        		null,
		        		null,
		        		e,
		        		"",
		        		ApplicationName.VEE_ANDORID_APP,
		        		"",
		        		"FetchOAuthTokenRunnable");
			} catch (GoogleAuthException e) {
				e.printStackTrace();

				if (listener != null)
					listener.OnErrors();
				ExceptionHandler.getInstance().sendErrorReport(
		        		MyPostFragment.class.toString(),
		        		null,
		        		null,
		        		e,
		        		"",
		        		ApplicationName.VEE_ANDORID_APP,
		        		"",
		        		"FetchOAuthTokenRunnable");
			}
		}
	}

	/**
	 * Returns the first account of type com.google, so when several exist the order AccountManager
	 * gives decides which one is used.
	 */
	private static Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account = null;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] arrayOfAccount = AccountManager.get(
					ApplicationController.getAppContext()).getAccounts();
			for (Account ac : arrayOfAccount) {
				String possibleEmail = ac.name;
				if (emailPattern.matcher(possibleEmail).matches()) {
					possibleEmail = ac.name;
				}
			}

		}
		return account;
	}

	/**
	 * The holder class is loaded on first access, which creates the single instance lazily without
	 * explicit locking.
	 */
	private static class GoogleOAuthAccessTokenUtilsHolder {
		static GoogleOAuthAccessTokenUtils INSTANCE = new GoogleOAuthAccessTokenUtils();
	}

	private class FetchAccessTokenExpiretime implements Runnable {
		/**
		 * The field initializer runs at construction, so the URL holds whatever token VeeDB stored
		 * at that moment.
		 */
		private String url = VeeConstants.BASE_URL + "/oauth2/v1/tokeninfo"
				+ "?id_token="
				+ VeeDB.getUserGoogleAccessToken(mContext);

		@Override
		public void run() {
			StringRequest req = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int timeLeftinSec = jsonObject
										.getInt("expires_in");
								// expires_in is in seconds, so for example 3600 adds 3,600,000 ms
								// to the current time to give the absolute expiry in epoch
								// milliseconds.
								long expectedExpiryDate = System
										.currentTimeMillis()
										+ (timeLeftinSec * 1000);// because we
																	// are
																	// getting
																	// expires
																	// in field
																	// in
																	// seconds
								VeeDB.setGoogleAuthExpiresInTimeInSec(mContext,
										expectedExpiryDate);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}, null) {
			};

			// Turning off the cache makes each lookup reach the server instead of reusing an
			// earlier response.
			req.setShouldCache(false);
			// For volley not to retry a request
			req.setRetryPolicy(new DefaultRetryPolicy(
					VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// add the request object to the queue to be executed
			ApplicationController.getInstance().addToRequestQueue(req, url);

		}
	}

}
