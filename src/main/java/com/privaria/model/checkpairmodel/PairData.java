/*
 * Serializable holder for one pair entry: eleven private fields, ten of them strings and one a
 * Date, each with a plain getter and setter and no checks, plus a toString that prints every
 * field.
 */
package com.privaria.model.checkpairmodel;

import java.io.Serializable;
import java.util.Date;

public class PairData implements Serializable {

	/**
	 * Java serialization checks this fixed id when reading an object back; changing it makes any
	 * previously serialized PairData fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String channelId;
	private String userStatus;
	private String pairUserId;
	private String pairProfilePic;
	private String pairLocation;
	/**
	 * Starts as "0" rather than null, so getPairSaveHistory returns "0" until a setter replaces
	 * it; the setter still accepts null.
	 */
	private String pairSaveHistory = "0";
	private String pairName;
	private String pairDevice;
	/**
	 * lastActivity and lastMessage both start as empty strings, while channelId, userStatus,
	 * pairUserId, pairProfilePic, pairLocation, pairName and pairDevice start null.
	 */
	private String lastActivity = "";
	private String lastMessage = "";
	/**
	 * No default, so getSortByDate returns null until setSortByDate is called.
	 */
	private Date sortByDate;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getPairUserId() {
		return pairUserId;
	}

	public void setPairUserId(String pairUserId) {
		this.pairUserId = pairUserId;
	}

	public String getPairProfilePic() {
		return pairProfilePic;
	}

	public void setPairProfilePic(String pairProfilePic) {
		this.pairProfilePic = pairProfilePic;
	}

	public String getPairLocation() {
		return pairLocation;
	}

	public void setPairLocation(String pairLocation) {
		this.pairLocation = pairLocation;
	}

	public String getPairSaveHistory() {
		return pairSaveHistory;
	}

	public void setPairSaveHistory(String pairSaveHistory) {
		this.pairSaveHistory = pairSaveHistory;
	}

	public String getPairName() {
		return pairName;
	}

	public void setPairName(String pairName) {
		this.pairName = pairName;
	}

	public String getPairDevice() {
		return pairDevice;
	}

	public void setPairDevice(String pairDevice) {
		this.pairDevice = pairDevice;
	}

	public String getLastActivity() {
		return lastActivity;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public Date getSortByDate() {
		return sortByDate;
	}

	/**
	 * Keeps the given Date reference itself, so later changes made to that Date object by the
	 * caller show through getSortByDate.
	 */
	public void setSortByDate(Date sortByDate) {
		this.sortByDate = sortByDate;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * String concatenation turns null fields into the text "null" and formats sortByDate with
	 * Date.toString.
	 */
	@Override
	public String toString() {
		return "CheckPairResponse [channelId=" + channelId + ", pairUserId="
				+ pairUserId + ", pairProfilePic=" + pairProfilePic
				+ ", pairLocation=" + pairLocation + ", pairSaveHistory="
				+ pairSaveHistory + ", pairName=" + pairName + ", pairDevice="
				+ pairDevice + ", lastActivity=" + lastActivity
				+ ", lastMessage=" + lastMessage + ", sortByDate=" + sortByDate
				+ ", userStatus=" + userStatus + "]";
	}

}
