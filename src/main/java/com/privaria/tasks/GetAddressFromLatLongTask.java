package com.privaria.tasks;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the last saved position (VeeDB current lat/long) into a place name such as
 * "Koramangala, Bengaluru", saves it with VeeDB.saveCurrentLocation and hands it to the listener.
 * No position, no geocoder answer or an empty name gives OnErrors().
 */
public class GetAddressFromLatLongTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private VeeListener listener;

	public GetAddressFromLatLongTask(Activity activity, VeeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			double latitude = Double.parseDouble(VeeDB.getCurrentLat(activity));
			double longitude = Double.parseDouble(VeeDB.getCurrentLong(activity));
			List<Address> addresses = new Geocoder(activity, Locale.getDefault())
					.getFromLocation(latitude, longitude, 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			Address address = addresses.get(0);
			List<String> parts = new ArrayList<String>();
			if (StringUtils.isNotBlank(address.getSubLocality())) {
				parts.add(address.getSubLocality());
			}
			if (StringUtils.isNotBlank(address.getLocality())) {
				parts.add(address.getLocality());
			}
			if (parts.isEmpty() && StringUtils.isNotBlank(address.getAddressLine(0))) {
				parts.add(address.getAddressLine(0));
			}
			if (parts.isEmpty()) {
				return null;
			}
			return TextUtils.join(", ", parts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		VeeConstants.printLogs("address", result);
		if (result != null) {
			VeeDB.saveCurrentLocation(activity.getApplicationContext(), result);
			listener.OnResults(result);
		} else {
			listener.OnErrors();
		}
	}
}
