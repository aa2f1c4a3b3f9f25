/*
 * Builds a static map of device headers once, when the class is first initialised. It holds the
 * device type, app version name and code, a MAC and an IP address, saved latitude and longitude, a
 * saved POI id and screen density. Lookups that can throw are wrapped so a failure only leaves
 * that key out instead of breaking class initialisation. The values are captured at load time, so
 * they show the state at that moment unless the public map is changed elsewhere.
 */
package com.velvovex.volleyrequest;

import android.content.pm.PackageManager;

import com.elrevik.vee.ApplicationController;
import com.privaria.utils.DeviceDetailsUtils;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeUtils;

import java.util.HashMap;
import java.util.Map;

class Headers {
	
	public static Map<String, String> HEADERS = new HashMap<String, String>();
	
	static {
		
		// set the device type
		HEADERS.put("device_type", "AD");
		
		// set the app version name
		try {
			// A NameNotFoundException for the app's own package is swallowed, and the version keys
			// are then left out.
			HEADERS.put("app_version_name", 
				ApplicationController.getAppContext().getPackageManager().getPackageInfo(ApplicationController.getAppContext().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		//set the app version code
		try {
			HEADERS.put("app_version_code", 
				String.valueOf(ApplicationController.getAppContext().getPackageManager().getPackageInfo(ApplicationController.getAppContext().getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		//set mac address
		try {
			// Tries the wlan0 interface first and falls back to eth0. If both return null, no
			// "mac" key is added.
			String macadd = DeviceDetailsUtils.getMACAddress("wlan0");
			if (macadd != null) {
				HEADERS.put("mac",macadd);
			} else {
				macadd = DeviceDetailsUtils.getMACAddress("eth0");
				if (macadd != null)
					HEADERS.put("mac", macadd);
			}
		} catch (Exception ignored) {
		} 
		
		try {
			// Tries getIPAddress(true) first and falls back to getIPAddress(false). The "ip" key
			// is added only for a non-null result.
			String ipaddress = DeviceDetailsUtils.getIPAddress(true);
			if (ipaddress != null) {
				HEADERS.put("ip", ipaddress);
			} else {
				ipaddress = DeviceDetailsUtils.getIPAddress(false);
				if (ipaddress != null)
					HEADERS.put("ip", ipaddress);
			}
		} catch (Exception ignored) {
		}
		
		String latitude = VeeDB.getCurrentLat(ApplicationController.getAppContext());
		String longitude = VeeDB.getCurrentLong(ApplicationController.getAppContext());
		// These values are stored even if null, since HashMap accepts null values. Unlike the
		// other keys, "lat" and "lon" are therefore always present.
		HEADERS.put("lat", latitude);
		HEADERS.put("lon", longitude);
		try {
			// Runs the IP lookup again after the location is read. A non-null result replaces the
			// "ip" value stored above.
			String ipaddress = DeviceDetailsUtils.getIPAddress(true);
			if (ipaddress != null) {
				HEADERS.put("ip", ipaddress);
			} else {
				ipaddress = DeviceDetailsUtils.getIPAddress(false);
				if (ipaddress != null)
					HEADERS.put("ip", ipaddress);
			}
		} catch (Exception ignored) {
		}
		try {
			// The "poiId" key is added only when a saved POI exists.
			String poiId = VeeDB.getSavedPOI(ApplicationController.getAppContext());
			if (poiId != null) 
				HEADERS.put("poiId", poiId);
		} catch (Exception ignored) {}
		
		// The float density becomes a string by concatenation, so a density of 2 is sent as "2.0".
		HEADERS.put("density", "" + VeeUtils.getDeviceDensityInFloat(ApplicationController.getAppContext()));
	}
}
