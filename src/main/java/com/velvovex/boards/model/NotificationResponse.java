/*
 * Holds one notification payload as strings: header, message, image, message type, post and
 * comment ids, a tab name and a uid, all reached through plain accessors. Every field except uid
 * carries a short JSON key, and unknown keys are skipped during binding.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each annotation fixes the JSON key, so renaming a Java field keeps the payload format, while
	 * changing an annotation value breaks payloads written with the old key.
	 */
	@JsonProperty("h")private String header;
	@JsonProperty("m") private String message;
	@JsonProperty("i") private String notificationImage;
	@JsonProperty("mt"  ) private String messageType;
	@JsonProperty("pid" ) private String postId;
	@JsonProperty("cid") private String commentId;
	@JsonProperty("t") private String tabName;
	/**
	 * Has no annotation, so its JSON name comes from the getUid and setUid accessors.
	 */
	private String uid;
	
	public String getNotificationImage() {
		return notificationImage;
	}

	public void setNotificationImage(String notificationImage) {
		this.notificationImage = notificationImage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId)
	{
		this.postId = postId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


}
