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

/**
 * @Desc - async task class for calling the api to delete particular image  
 *
 */
public class DeleteProfilePicTask extends AsyncTask<String, String, String> {

	VeeListener listener;
	//context for async task	
	Context context;

	public DeleteProfilePicTask(Context context, VeeListener listener) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Api call requires 3 parameter 
	 * access_token 
	 * user_id
	 * image_index
	 * 
	 */
	@Override
	protected String doInBackground(String... params) {
		// params must hold at least three values in this order: access token, user id, image
		// index. Fewer values throw ArrayIndexOutOfBoundsException on the background thread.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				params.length);
		nameValuePairs.add(new BasicNameValuePair("access_token", params[0]));
		nameValuePairs.add(new BasicNameValuePair("user_id", params[1]));
		nameValuePairs.add(new BasicNameValuePair("image_index", params[2]));
		System.out.println("name value pair " + nameValuePairs);

		String response = WebserviceHandler.postData(context,
				VeeConstants.DELETE_PIC_API, nameValuePairs);
		//saving logs
		VeeConstants
				.printLogs("delete pic", response);
		// Any non-null response counts as success, whatever its body. The result is the image
		// index that was passed in, so the listener learns which image was removed.
		if (response != null) {
			return params[2];
		} else {
			return null;
		}

	}

	/**
	 * passing to the custom listener to implement this interface on every 
	 * api call 
	 * 
	 */
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread. A null result means the post returned nothing.
		if (result != null) {
			listener.OnResults(result);
		} else {
			listener.OnErrors();
		}
	}
}
