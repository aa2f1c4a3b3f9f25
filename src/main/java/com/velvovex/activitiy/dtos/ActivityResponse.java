package com.velvovex.activitiy.dtos;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One page of the user's activity notifications.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NotificationMessage> notificationMessages;

	public List<NotificationMessage> getNotificationMessages() {
		return notificationMessages;
	}

	public void setNotificationMessages(List<NotificationMessage> notificationMessages) {
		this.notificationMessages = notificationMessages;
	}
}
