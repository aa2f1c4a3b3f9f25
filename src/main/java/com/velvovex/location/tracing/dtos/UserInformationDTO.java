package com.velvovex.location.tracing.dtos;

import com.velvovex.userdatacommon.dtos.UserDTO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One user as shown in the people-crossed screens: the profile, a display line for the card
 * header, the last activity, the sun-sign match and the social profile. Every field is null
 * until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInformationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserDTO userDTO;

	private String displayMessage;

	private UserLastActivityData userLastActivityData;

	private UserSunSignInformation userSunSignInfo;

	private UserSocialInformation userSocialInfo;

	public UserDTO getUserDTO() {
		return userDTO;
	}

	public void setUserDTO(UserDTO userDTO) {
		this.userDTO = userDTO;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public UserLastActivityData getUserLastActivityData() {
		return userLastActivityData;
	}

	public void setUserLastActivityData(UserLastActivityData userLastActivityData) {
		this.userLastActivityData = userLastActivityData;
	}

	public UserSunSignInformation getUserSunSignInfo() {
		return userSunSignInfo;
	}

	public void setUserSunSignInfo(UserSunSignInformation userSunSignInfo) {
		this.userSunSignInfo = userSunSignInfo;
	}

	public UserSocialInformation getUserSocialInfo() {
		return userSocialInfo;
	}

	public void setUserSocialInfo(UserSocialInformation userSocialInfo) {
		this.userSocialInfo = userSocialInfo;
	}

	@Override
	public String toString() {
		return "UserInformationDTO [userDTO=" + userDTO + ", displayMessage=" + displayMessage
				+ ", userLastActivityData=" + userLastActivityData + ", userSunSignInfo=" + userSunSignInfo
				+ ", userSocialInfo=" + userSocialInfo + "]";
	}
}
