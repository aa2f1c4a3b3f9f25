/*
 * Posts a new about-me text as form fields, together with the access token and user id. It reports
 * back through VeeListener, with the submitted text on success or an error call otherwise.
 */
package com.privaria.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeListener;
import com.privaria.utils.WebserviceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: Background task for updating the about me section on the server
 *
 */
public class UpdatingAboutMe extends AsyncTask<String, String, String> {

	private Context context;
	private VeeListener listener;

	public UpdatingAboutMe(Context context, VeeListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String about_me = null;

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				params.length);
		nameValuePairs.add(new BasicNameValuePair("access_token", params[0]));
		nameValuePairs.add(new BasicNameValuePair("user_id", params[1]));
		nameValuePairs.add(new BasicNameValuePair("user_about_me", params[2]));
		System.out.println("name value pair " + nameValuePairs);

		String result = WebserviceHandler.postData(context,
				VeeConstants.UPDATE_ABOUTME_API, nameValuePairs);
		// A null response from postData leaves about_me as null, so the listener gets OnErrors.
		if (result != null) {
			try {
				JSONObject jObj = new JSONObject(result);
				JSONObject ob1 = jObj.getJSONObject("result");
				// Success means result.response_code is "200"; any other code, or a missing key,
				// leaves about_me null.
				if (ob1.getString("response_code").equals("200")) {
					// The text that was sent is returned instead of anything from the response
					// body.
					about_me = params[2];
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return about_me;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.OnResults(result);
		} else {
			listener.OnErrors();
		}
	}

}
