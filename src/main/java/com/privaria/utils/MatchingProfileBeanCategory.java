/*
 * Serializable container for one feed page. It holds a list of matched profiles, widget text and
 * type, a coin balance, a list of gift beans and two string flags, each behind a plain getter and
 * setter.
 */
package com.privaria.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchingProfileBeanCategory implements Serializable {

	/**
	 * Changing this breaks reading back earlier serialized instances.
	 */
	private static final long serialVersionUID = -483347129187852652L;

	private ArrayList<MatchingProfileBean> feeds;
	private String widgetData;
	private String widgetType;
	/**
	 * Starts at 0 until setBalanceCoin is called.
	 */
	private int balanceCoin;
	private ArrayList<DigitalGiftsBean> arrayGifts;
	/**
	 * Kept as strings; nothing here converts them to booleans.
	 */
	private String isAnonMessage, personalGiftingFlag;

	public String getIsAnonMessage() {
		return isAnonMessage;
	}

	public void setIsAnonMessage(String isAnonMessage) {
		this.isAnonMessage = isAnonMessage;
	}

	public ArrayList<MatchingProfileBean> getFeeds() {
		return feeds;
	}

	public void setFeeds(ArrayList<MatchingProfileBean> feeds) {
		this.feeds = feeds;
	}

	public String getWidgetData() {
		return widgetData;
	}

	public void setWidgetData(String widgetData) {
		this.widgetData = widgetData;
	}

	public String getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}

	public int getBalanceCoin() {
		return balanceCoin;
	}

	public void setBalanceCoin(int coins) {
		this.balanceCoin = coins;
	}

	public ArrayList<DigitalGiftsBean> getGiftsArray() {
		return arrayGifts;
	}

	public void setGiftsArray(ArrayList<DigitalGiftsBean> arrayGifts) {
		this.arrayGifts = arrayGifts;
	}

	public String getPersonalGiftingFlag() {
		return personalGiftingFlag;
	}

	public void setPersonalGiftingFlag(String flag) {
		this.personalGiftingFlag = flag;
	}
}
