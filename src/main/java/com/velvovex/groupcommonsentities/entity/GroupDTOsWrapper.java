/*
 * Bundles one GroupDTO, one GroupMembersDTO and one GroupMessagesDTO into a single object so they
 * travel together; each is a single instance rather than a list, unlike the list fields in
 * GroupMembersMessagesData, and each is stored by reference and may be null.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;

public class GroupDTOsWrapper implements IGroupOperationDTO {
	
	private static final long serialVersionUID = 1L;

	private GroupDTO groupDTO;
	private GroupMembersDTO groupMembersDTO;
	private GroupMessagesDTO groupMessagesDTO;
	
	
	public GroupDTO getGroupDTO() {
		return groupDTO;
	}
	public void setGroupDTO(GroupDTO groupDTO) {
		this.groupDTO = groupDTO;
	}
	public GroupMembersDTO getGroupMembersDTO() {
		return groupMembersDTO;
	}
	public void setGroupMembersDTO(GroupMembersDTO groupMembersDTO) {
		this.groupMembersDTO = groupMembersDTO;
	}
	public GroupMessagesDTO getGroupMessagesDTO() {
		return groupMessagesDTO;
	}
	public void setGroupMessagesDTO(GroupMessagesDTO groupMessagesDTO) {
		this.groupMessagesDTO = groupMessagesDTO;
	}
	/**
	 * Delegates to each nested DTO's toString; null parts print as null.
	 */
	@Override
	public String toString() {
		return "GroupDTOsWrapper [groupDTO=" + groupDTO + ", groupMembersDTO=" + groupMembersDTO + ", groupMessagesDTO="
				+ groupMessagesDTO + "]";
	}	
}
