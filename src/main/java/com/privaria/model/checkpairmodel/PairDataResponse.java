/*
 * Serializable holder for a list of PairData entries plus three status strings, a like count and a
 * screen message, with plain getters and setters only.
 */
package com.privaria.model.checkpairmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PairDataResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getPairs is non-null until setPairs(null); the getter returns
	 * this same list object, so callers that add to it change this response.
	 */
	private List<PairData> pairs = new ArrayList<PairData>();
	private String userStatus;
	private String appVersion;
	private String updateMessage;
	/**
	 * Boxed Integer starting at 0; setLikeCount accepts null, and unboxing a null value throws
	 * NullPointerException.
	 */
	private Integer likeCount = 0;
	/**
	 * Starts as an empty string, while userStatus, appVersion and updateMessage start null.
	 */
	private String activityScreenMessage = "";


	public String getAppVersion() {
		return appVersion;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}

	public List<PairData> getPairs() {
		return pairs;
	}

	public void setPairs(List<PairData> pairs) {
		this.pairs = pairs;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public String getActivityScreenMessage() {
		return activityScreenMessage;
	}

	public void setActivityScreenMessage(String activityScreenMessage) {
		this.activityScreenMessage = activityScreenMessage;
	}

}
