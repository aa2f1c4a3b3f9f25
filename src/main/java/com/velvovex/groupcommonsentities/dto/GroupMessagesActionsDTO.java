/*
 * Carries one action applied to a message, identified by messageId, together with that message's
 * like and dislike counts, as a group operation payload.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

public class GroupMessagesActionsDTO implements IGroupOperationDTO{

	private static final long serialVersionUID = 1L;
	private Integer messageId;
	private MessageActions action;
	/**
	 * These counts have no starting value and stay null until set, unlike the zero defaults in
	 * GroupMessagesDTO, so readers must check before unboxing.
	 */
	private Integer currentLikeCount;
	private Integer currentDislikeCount;
	
	public Integer getMessageId() {
		return messageId;
	}
	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}
	public MessageActions getAction() {
		return action;
	}
	public void setAction(MessageActions action) {
		this.action = action;
	}
	public Integer getCurrentLikeCount() {
		return currentLikeCount;
	}
	public void setCurrentLikeCount(Integer currentLikeCount) {
		this.currentLikeCount = currentLikeCount;
	}
	public Integer getCurrentDislikeCount() {
		return currentDislikeCount;
	}
	public void setCurrentDislikeCount(Integer currentDislikeCount) {
		this.currentDislikeCount = currentDislikeCount;
	}
	/**
	 * Prints all four fields, showing null for any left unset.
	 */
	@Override
	public String toString() {
		return "GroupMessagesActionsDTO [messageId=" + messageId + ", action=" + action + ", currentLikeCount="
				+ currentLikeCount + ", currentDislikeCount=" + currentDislikeCount + "]";
	}
	
	
}
