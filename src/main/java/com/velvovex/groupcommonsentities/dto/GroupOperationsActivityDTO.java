/*
 * Wraps one group operation as a record of which operation it is, how it is to be processed, and
 * when and by whom it was created. The payload is held as any IGroupOperationDTO, such as a
 * GroupDTO or a GroupMessagesDTO. Nothing here checks that the payload type fits the operation, so
 * whoever fills the record must keep the two consistent.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.GroupOperationProcessingModes;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

import java.util.Date;

public class GroupOperationsActivityDTO implements IGroupOperationDTO{
	
	private static final long serialVersionUID = 1L;
	/**The Id of the chat activity*/
	private Integer id;
	/**The type of activity*/
	private GroupOperations operation;
	private GroupOperationProcessingModes groupOperationProcessingMode;
	/**The date on which the chat activity was performed*/
	private Date createDate;
	/**The user synchronizing the chat activity*/
	private String createdBy;
	
	/**
	 * Typed as the interface so that any payload fits, including another activity record. Readers
	 * must cast it to the concrete type they expect.
	 */
	private IGroupOperationDTO groupOperationData;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public GroupOperations getOperation() {
		return operation;
	}

	public void setOperation(GroupOperations operation) {
		this.operation = operation;
	}

	public GroupOperationProcessingModes getGroupOperationProcessingMode() {
		return groupOperationProcessingMode;
	}

	public void setGroupOperationProcessingMode(GroupOperationProcessingModes groupOperationProcessingMode) {
		this.groupOperationProcessingMode = groupOperationProcessingMode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public IGroupOperationDTO getGroupOperationData() {
		return groupOperationData;
	}

	public void setGroupOperationData(IGroupOperationDTO groupOperationData) {
		this.groupOperationData = groupOperationData;
	}

	@Override
	public String toString() {
		// Includes the payload's own toString, so the output grows with the size of the payload.
		return "GroupOperationsActivityDTO [id=" + id + ", operation=" + operation + ", groupOperationProcessingMode="
				+ groupOperationProcessingMode + ", createDate=" + createDate + ", createdBy=" + createdBy
				+ ", groupOperationData=" + groupOperationData + "]";
	}
	
	
}
