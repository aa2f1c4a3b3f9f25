package com.privaria.utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PairDetailBean Class
 * 
 * 
 */
public class PairDetailBean implements Serializable {

	/**
	 * Keep this value fixed so that instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 51509435506903735L;

	private String pairDevice;
	/**
	 * lastActivity is read and written through getPairLastActivity and setPairLastActivity.
	 */
	private String lastActivity;

	private String channelId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	private String pairUserId;

	public String getPairUserId() {
		return pairUserId;
	}

	public void setPairUserId(String pairUserId) {
		this.pairUserId = pairUserId;
	}

	/**
	 * @return the pairProfilePic
	 */
	public String getPairProfilePic() {
		return pairProfilePic;
	}

	/**
	 * @param pairProfilePic
	 *            the pairProfilePic to set
	 */
	public void setPairProfilePic(String pairProfilePic) {
		this.pairProfilePic = pairProfilePic;
	}

	private String pairProfilePic;

	/**
	 * @return the pairLocation
	 */
	public String getPairLocation() {
		return pairLocation;
	}

	/**
	 * @param pairLocation
	 *            the pairLocation to set
	 */
	public void setPairLocation(String pairLocation) {
		this.pairLocation = pairLocation;
	}

	private String pairLocation;
	private String pairSaveHistory;

	public String getPairSaveHistory() {
		return pairSaveHistory;
	}

	public void setPairSaveHistory(String pairSaveHistory) {
		this.pairSaveHistory = pairSaveHistory;
	}

	/**
	 * @return the pairName
	 */
	public String getPairName() {
		return pairName;
	}

	/**
	 * @param pairName
	 *            the pairName to set
	 */
	public void setPairName(String pairName) {
		this.pairName = pairName;
	}

	private String pairName;

	/**
	 * @return the pairDevice
	 */
	public String getPairDevice() {
		return pairDevice;
	}

	/**
	 * @param pairDevice
	 *            the pairDevice to set
	 */
	public void setPairDevice(String pairDevice) {
		this.pairDevice = pairDevice;
	}

	/**
	 * @return the lastActivity
	 */
	public String getPairLastActivity() {
		return lastActivity;
	}

	/**
	 * @param lastActivity
	 *            the lastActivity to set
	 */
	public void setPairLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	private String lastMessage;

	/**
	 * @return the lastMessage
	 */
	public String getLastMessage() {
		return lastMessage;
	}

	/**
	 * @param lastMessage
	 *            the lastMessage to set
	 */
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	/**
	 * Set from a String but kept as a Date; stays null until a parse succeeds.
	 */
	private Date sortByDate;

	public Date getSortBydate() {
		return sortByDate;
	}

	/**
	 * Expects text such as "Jan 05,2015 03:04:05 PM": a 12-hour clock with an AM/PM marker, in the
	 * default locale, or the default date-time format of the locale. If both attempts fail, the
	 * previous value is kept.
	 */
	public void setSortBydate(String sortByDate) {

		try {
			// A new formatter is built on each call because SimpleDateFormat must not be shared
			// between threads.
			DateFormat formatter = new SimpleDateFormat(
					"MMM dd,yyyy hh:mm:ss a");
			this.sortByDate = formatter.parse(sortByDate);
		} catch (Exception e) {
			DateFormat formatter = DateFormat.getDateTimeInstance();
			try {
				this.sortByDate = formatter.parse(sortByDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
	}

	private String userStatus;

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

}
