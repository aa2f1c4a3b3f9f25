/*
 * Requests a single location fix, from GPS or from the network provider when GPS is off, at most
 * once per hour. It stores the coordinates through VeeDB and in the shared custom headers, then
 * starts an address lookup. The constructor runs locationLogic at once, and getLocation builds a
 * listener that removes itself after its first callback. Address lookups report to
 * locationTaskListener, whose failure path starts the lookup again until its counter reaches ten.
 * After that it records an analytics event and stores an empty address.
 */
package com.privaria.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.velvovex.CleverTapEventTask;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.tasks.GetAddressFromLatLongTask;

/**
 * Get current location from gps services
 * 
 * 
 */
public class LocationUtil {

	private LocationListener locationListener;
	private double latitude = 0, longitude = 0;
	private LocationManager locationManager;
	private String broadcastLocation;
	private final Activity activity;

	public LocationUtil(Activity activity) {
		this.activity = activity;
		locationLogic(activity);
	}

	public void locationLogic(Context mContext) {
		if (mContext != null) {
			// refresh the location at most once an hour
			if (System.currentTimeMillis()
					- VeeDB.getLastLocationUpdateTime(mContext) > (60 * 60 * 1000)) {
				// With a limit of 3,600,000 ms, a last update 30 minutes ago (1,800,000 ms) takes
				// the else branch, while one 61 minutes ago (3,660,000 ms) comes here and clears
				// the stored address first.
				VeeDB.saveCurrentLocation(mContext, "");
				// The timestamp only moves forward in onLocationChanged, so every call takes this
				// branch again until a fix arrives.
				getLocation();
				VeeConstants.printLogs("LOCATION LOGIC",
						"fetching lat long & address");
			} else {
				// Within the hour no new fix is requested; an empty address is looked up again.
				if (VeeDB.getCurrentLocation(mContext).equals("")) {
					// Reuses locationTaskListener, so failures here share its retry counter.
					new GetAddressFromLatLongTask(activity, locationTaskListener)
							.execute();
					VeeConstants.printLogs("LOCATION LOGIC",
							"fetching address only");
				} else {
					VeeConstants.printLogs("LOCATION LOGIC",
							"all is well....no need to update location");
				}
			}
		}
	}

	private VeeListener locationTaskListener = new VeeListener() {

		// Lives in the single listener instance, so it counts failures across every lookup this
		// LocationUtil starts and is never reset.
		int getAddressCount = 0;

		@Override
		public void OnErrors() {
			// retry the address lookup up to 10 times before giving up
			if (getAddressCount < 10) {
				getAddressCount++;
				new GetAddressFromLatLongTask(activity, locationTaskListener)
						.execute();
			} else {
				CleverTapEventTask
				.geCleverTapEventTask()
				.getCleverTapInstance(activity)
				.event
				.push("location_fails_from_google");
				VeeDB.saveCurrentLocation(activity.getApplicationContext(),
						"");
			}
		}

		@Override
		public void OnResults(Object value) {

		}
	};

	/** Stops waiting for a fix that has not come, so GPS and the activity are let go. */
	public void stopLocationUpdates() {
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Registers with the first enabled provider, GPS before network; with neither enabled it asks
	 * the user to turn location on unless the activity is finishing. The fix arrives later on the
	 * listener, not through the return value.
	 */
	private String getLocation() {

		locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					VeeConstants.printLogs("lat long", latitude + " "
							+ longitude);
					VeeDB.saveCurrentLat(activity, String.valueOf(latitude));
					VeeDB.saveCurrentLong(activity, String.valueOf(longitude));

					// The coordinates also replace any earlier "lat" and "lon" entries in the
					// shared CUSTOM_HEADERS map.
					VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lat",
							String.valueOf(latitude));
					VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lon",
							String.valueOf(longitude));
					// Only a non-null fix moves the timestamp, which restarts the one-hour window
					// checked in locationLogic.
					VeeDB.saveLastLocationUpdateTime(activity,
							System.currentTimeMillis());

					new GetAddressFromLatLongTask(activity, locationTaskListener)
							.execute();
				} else
					VeeConstants.printLogs("location ",
							"location not available>>>>>>>>>>");
				// Runs for a null location too, so updates stop after the first callback either
				// way.
				locationManager.removeUpdates(locationListener);
			}
		};
		locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			try {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, locationListener);

			} catch (Exception e) {
				// A failure here, such as a SecurityException when location permission is missing,
				// is only printed, so no fix is requested and the stored timestamp stays as it
				// was.
				e.printStackTrace();
			}
		} else if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						locationListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!activity.isFinishing())
				VeeUIUtils
						.enableLocationPopUp(
								"Your location services are not enabled. Press OK to enable so that we can show you cool folks around you",
								activity);
		}

		return broadcastLocation;

	}
}
