package com.privaria.utils;

import java.io.Serializable;

/**
 * One digital gift offered on a profile: the action that sends it, its thumbnail and full image
 * URLs, and its price in coins.
 */
public class DigitalGiftsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action;
	private String thumbUrl;
	private String imageUrl;
	private int giftPrice;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getGiftPrice() {
		return giftPrice;
	}

	public void setGiftPrice(int giftPrice) {
		this.giftPrice = giftPrice;
	}
}
