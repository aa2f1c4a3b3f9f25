/*
 * Serializable holder for an app update prompt: the message to show and whether the update and
 * cancel buttons appear.
 */
package com.velvovex.activitiy.dtos;

import java.io.Serializable;

/**
 * Dto class used to shwo App update DTO
 */
public class AppUpdateDTO  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String displayMessage;
	/**
	 * Both button flags start false, so a prompt built without calling their setters shows neither
	 * button; because they are Boolean objects, a setter can still set them to null.
	 */
	private Boolean isShowUpdateButton= false;
	private Boolean isShowCancelButton= false;
	public String getDisplayMessage() {
		return displayMessage;
	}
	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}
	public Boolean getIsShowUpdateButton() {
		return isShowUpdateButton;
	}
	public void setIsShowUpdateButton(Boolean isShowUpdateButton) {
		this.isShowUpdateButton = isShowUpdateButton;
	}
	public Boolean getIsShowCancelButton() {
		return isShowCancelButton;
	}
	public void setIsShowCancelButton(Boolean isShowCancelButton) {
		this.isShowCancelButton = isShowCancelButton;
	}
	
	@Override
	public String toString() {
		return "AppUpdateDTO [displayMessage=" + displayMessage
				+ ", isShowUpdateButton=" + isShowUpdateButton
				+ ", isShowCancelButton=" + isShowCancelButton + "]";
	}
}
