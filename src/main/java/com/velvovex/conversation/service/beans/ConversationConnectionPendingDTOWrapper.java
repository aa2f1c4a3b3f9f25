/*
 * Holds a list of pending conversation connection entries behind one getter and setter, so the
 * whole list can travel as a single object.
 */
package com.velvovex.conversation.service.beans;

import java.util.List;

public class ConversationConnectionPendingDTOWrapper {

	private List<ConversationConnectionPendingDTO> conversationConnectionPendingDTOs;

	public List<ConversationConnectionPendingDTO> getConversationConnectionPendingDTOs() {
		return conversationConnectionPendingDTOs;
	}

	public void setConversationConnectionPendingDTOs(
			List<ConversationConnectionPendingDTO> conversationConnectionPendingDTOs) {
		this.conversationConnectionPendingDTOs = conversationConnectionPendingDTOs;
	}
}
