package com.privaria.utils;

/**
 * Checks on values read from storage before they go into requests.
 */
public class ValidationUtils {

	/** True when lat and lon are numbers in range (-90..90, -180..180) and placeName is not blank. */
	public static boolean validateLatLong(String lat, String lon, String placeName) {
		if (StringUtils.isBlank(lat) || StringUtils.isBlank(lon) || StringUtils.isBlank(placeName)) {
			return false;
		}
		try {
			double latD = Double.parseDouble(lat);
			double lonD = Double.parseDouble(lon);
			return latD >= -90 && latD <= 90 && lonD >= -180 && lonD <= 180;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
