package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The payload GroupOperationToDTOMapping gives for the message operations. The client sends
 * GroupMessagesDTO and GroupMessagesActionsDTO instead, so nothing fills this class. It is not
 * among the names registered in IGroupOperationDTO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageActionDTO implements IGroupOperationDTO {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "MessageActionDTO []";
	}
}
