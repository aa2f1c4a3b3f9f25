/*
 * Inherits DisplayMessage and adds a list of work entries; the list is stored and returned by
 * reference and is null until set.
 */
package com.velvovex.userdatacommon.dtos;

import java.util.List;

public class UserWorkDetails extends DisplayMessage
{
	private static final long serialVersionUID = 1L;

	private List<UserWorkDetailsDTO> userWorkDetailsDTOs;

	public List<UserWorkDetailsDTO> getUserWorkDetailsDTOs()
	{
		return userWorkDetailsDTOs;
	}

	public void setUserWorkDetailsDTOs(
			List<UserWorkDetailsDTO> userWorkDetailsDTOs)
	{
		this.userWorkDetailsDTOs = userWorkDetailsDTOs;
	}
}
