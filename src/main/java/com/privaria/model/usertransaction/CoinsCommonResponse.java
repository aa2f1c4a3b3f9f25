package com.privaria.model.usertransaction;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One coin credit or debit of the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CoinsCommonResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actionValue;
	private String displayMessage;
	private String actionDate;

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public String getActionDate() {
		return actionDate;
	}

	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}
}
