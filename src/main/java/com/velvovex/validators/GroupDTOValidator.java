/*
 * Treats a GroupDTO as valid whenever it is non-null, without checking any field.
 */
package com.velvovex.validators;

import com.velvovex.groupcommonsentities.dto.GroupDTO;

public class GroupDTOValidator {
	public static boolean validate(GroupDTO groupDTO) {
		if (groupDTO != null) {
			return true;
		}
		return false;
	}
}
