package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The user's privacy and chat flags; each is null until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivacySettings implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Boolean chatNotification;

	private Boolean chatSound;

	private Boolean hideMyInfo;

	private Boolean invisible;

	public Boolean getChatNotification()
	{
		return chatNotification;
	}

	public void setChatNotification(Boolean chatNotification)
	{
		this.chatNotification = chatNotification;
	}

	public Boolean getChatSound()
	{
		return chatSound;
	}

	public void setChatSound(Boolean chatSound)
	{
		this.chatSound = chatSound;
	}

	public Boolean getHideMyInfo()
	{
		return hideMyInfo;
	}

	public void setHideMyInfo(Boolean hideMyInfo)
	{
		this.hideMyInfo = hideMyInfo;
	}

	public Boolean getInvisible()
	{
		return invisible;
	}

	public void setInvisible(Boolean invisible)
	{
		this.invisible = invisible;
	}
}
