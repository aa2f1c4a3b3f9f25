package com.velvovex.activitiy.dtos;

import java.io.Serializable;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One activity notification. keyAttributeId names the object the message is about (user, post,
 * group or POI, by messageTypeEnum); dataMap carries extra values such as the image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String notificationId;
	private String message;
	private String createdTimeAgo;
	private NotificationTypeEnum messageTypeEnum;
	private String keyAttributeId;
	private boolean isClickable;
	private boolean isViewed;
	private Map<Attribute, Object> dataMap;

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatedTimeAgo() {
		return createdTimeAgo;
	}

	public void setCreatedTimeAgo(String createdTimeAgo) {
		this.createdTimeAgo = createdTimeAgo;
	}

	public NotificationTypeEnum getMessageTypeEnum() {
		return messageTypeEnum;
	}

	public void setMessageTypeEnum(NotificationTypeEnum messageTypeEnum) {
		this.messageTypeEnum = messageTypeEnum;
	}

	public String getKeyAttributeId() {
		return keyAttributeId;
	}

	public void setKeyAttributeId(String keyAttributeId) {
		this.keyAttributeId = keyAttributeId;
	}

	public boolean getIsClickable() {
		return isClickable;
	}

	public void setIsClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public boolean getIsViewed() {
		return isViewed;
	}

	public void setIsViewed(boolean isViewed) {
		this.isViewed = isViewed;
	}

	public Map<Attribute, Object> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<Attribute, Object> dataMap) {
		this.dataMap = dataMap;
	}
}
