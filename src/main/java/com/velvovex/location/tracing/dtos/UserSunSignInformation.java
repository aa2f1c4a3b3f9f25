package com.velvovex.location.tracing.dtos;

import com.velvovex.userdatacommon.dtos.SunSignInfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The other user's sun sign and a message on how it matches the viewer's. The viewer's own sign
 * is in the viewer's UserDTO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSunSignInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private SunSignInfo toUserSunSignInfo;

	private String message;

	public SunSignInfo getToUserSunSignInfo() {
		return toUserSunSignInfo;
	}

	public void setToUserSunSignInfo(SunSignInfo toUserSunSignInfo) {
		this.toUserSunSignInfo = toUserSunSignInfo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
