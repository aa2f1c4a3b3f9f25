/*
 * Lists the five POI request states a SplashScreenData can report.
 */
package com.velvovex.pois.beans.response;

public enum UserPOIStatus {
	NO_REQUEST, IN_APPROVAL , APPROVED, REJECTED, NEW_REQUEST 
}
