/*
 * Notification fields, each carrying the short key string that getKey returns.
 */
package com.velvovex.conversation.service.constants;

public enum NotificationConstants {

	MESSAGE("m"), MESSAGE_STATUS("mt"), COMMENT_ID("cid"), POST_ID("pid"), HEADER(
			"h");

	public String getKey() {
		return key;
	}

	private String key;

	private NotificationConstants(String key) {
		this.key = key;
	}
}
