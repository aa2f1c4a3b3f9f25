package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A text the server has already composed for display (a name, a work or education line).
 * UserWorkDetails, EducationInfo and the entry DTOs extend it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String displayMessage;

	public String getDisplayMessage()
	{
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage)
	{
		this.displayMessage = displayMessage;
	}
}
