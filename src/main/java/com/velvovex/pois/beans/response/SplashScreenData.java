/*
 * Bundles app update info, a verification status, a POI request status, a default POIData, chat
 * user name and password, age, and two display values into one Serializable object. Its
 * serialVersionUID is fixed at 1, so changing the fields can stop older serialized instances from
 * reading back correctly.
 */
package com.velvovex.pois.beans.response;

import com.velvovex.activitiy.dtos.AppUpdateDTO;
import com.velvovex.userdatacommon.dtos.VerificationStatus;

import java.io.Serializable;

public class SplashScreenData implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppUpdateDTO appUpdateDTO;
	private Boolean isPOIChangeEnabled;
	private VerificationStatus verificationStatus;
	private UserPOIStatus userPOIStatus;
	/**
	 * Stores the POIData reference as given rather than a copy, so later edits to that object show
	 * through here.
	 */
	private POIData defaultPOI;
	private String password;
	private String xmppUserName;
	private Integer age;
	/**
	 * These primitives default to false and 0 when unset, unlike the Boolean and Integer fields,
	 * which stay null.
	 */
	private boolean isOverAged;
	private int interstitial;
	
	public int getInterstitial() {
		return interstitial;
	}

	public void setInterstitial(int interstitial) {
		this.interstitial = interstitial;
	}

	public String getXmppUserName() {
		return xmppUserName;
	}

	public void setXmppUserName(String xmppUserName) {
		this.xmppUserName = xmppUserName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public VerificationStatus getVerificationStatus() {
		return verificationStatus;
	}

	public void setVerificationStatus(VerificationStatus verificationStatus) {
		this.verificationStatus = verificationStatus;
	}

	public AppUpdateDTO getAppUpdateDTO() {
		return appUpdateDTO;
	}

	public void setAppUpdateDTO(AppUpdateDTO appUpdateDTO) {
		this.appUpdateDTO = appUpdateDTO;
	}

	public Boolean getIsPOIChangeEnabled() {
		return isPOIChangeEnabled;
	}

	public void setIsPOIChangeEnabled(Boolean isPOIChangeEnabled) {
		this.isPOIChangeEnabled = isPOIChangeEnabled;
	}

	public boolean getIsOverAged() {
		return isOverAged;
	}

	public void setIsOverAged(boolean value) {
		this.isOverAged = value;
	}

	public void setDefaultPOI(POIData defaultPOI) {
		this.defaultPOI = defaultPOI;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public POIData getDefaultPOI() {
		return defaultPOI;
	}	

	/**
	 * Takes a whole POIData and writes the same defaultPOI field as setDefaultPOI, so whichever of
	 * the two runs last decides the value.
	 */
	public void setDefaultPOIId(POIData defaultPOI) {
		this.defaultPOI = defaultPOI;
	}

	public UserPOIStatus getUserPOIStatus() {
		return userPOIStatus;
	}

	public void setUserPOIStatus(UserPOIStatus userPOIStatus) {
		this.userPOIStatus = userPOIStatus;
	}

}
