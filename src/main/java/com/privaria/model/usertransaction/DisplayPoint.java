package com.privaria.model.usertransaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * POJO to display the points.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayPoint implements Serializable {

	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * To display the points.
	 */
	private List<String> displayPoints;
	/**
	 * To display the point header.
	 */
	private String pointHeader;

	/**
	 * To display the user level image.
	 */
	private String userLevelImage;

	/**
	 * To display the user level info.
	 */
	private String userLevelInfo;

	/**
	 * No field has a default, so each getter returns null when the JSON omits that key; unknown
	 * keys are skipped by the class annotation.
	 */
	public String getUserLevelInfo() {
		return userLevelInfo;
	}

	public void setUserLevelInfo(String userLevelInfo) {
		this.userLevelInfo = userLevelInfo;
	}

	public String getUserLevelImage() {
		return userLevelImage;
	}

	public void setUserLevelImage(String userLevelImage) {
		this.userLevelImage = userLevelImage;
	}

	public String getPointHeader() {
		return pointHeader;
	}

	public void setPointHeader(String pointHeader) {
		this.pointHeader = pointHeader;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<String> getDisplayPoints() {
		return displayPoints;
	}

	public void setDisplayPoints(List<String> displayPoints) {
		this.displayPoints = displayPoints;
	}
}
