/*
 * Describes one share: what kind of item is shared (a SharedType), the item's id as a String, and
 * with whom it is shared (a SharedWith); all three start null and are set independently with no
 * checks between them.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.SharedType;
import com.velvovex.groupcommonsentities.constants.SharedWith;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

public class SharedDTO implements IGroupOperationDTO {

	private static final long serialVersionUID = 1L;

	private SharedType sharedType;
	private String sharedTypeId;
	private SharedWith sharedWith;

	public SharedType getSharedType() {
		return sharedType;
	}

	public void setSharedType(SharedType sharedType) {
		this.sharedType = sharedType;
	}

	public String getSharedTypeId() {
		return sharedTypeId;
	}

	public void setSharedTypeId(String sharedTypeId) {
		this.sharedTypeId = sharedTypeId;
	}

	public SharedWith getSharedWith() {
		return sharedWith;
	}

	public void setSharedWith(SharedWith sharedWith) {
		this.sharedWith = sharedWith;
	}

	/**
	 * Null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "SharedDTO [sharedType=" + sharedType + ", sharedTypeId=" + sharedTypeId + ", sharedWith=" + sharedWith
				+ "]";
	}

}
