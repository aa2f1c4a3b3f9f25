/*
 * Wraps a HeaderInformation and an array of UserInformationDTO into one serializable response with
 * plain accessors.
 */
package com.velvovex.userdatacommon.dtos;

import com.velvovex.location.tracing.dtos.HeaderInformation;
import com.velvovex.location.tracing.dtos.UserInformationDTO;

import java.io.Serializable;

public class UserLocationInformationByUserIdResponse implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	HeaderInformation headerInformation; 
	/**
	 * The array is stored and returned as the same object, so element changes through either
	 * reference are visible to both; it is null until set.
	 */
	UserInformationDTO[] userInformationDTOs;
	
	public UserInformationDTO[] getUserInformationDTOs()
	{
		return userInformationDTOs;
	}
	public void setUserInformationDTOs(
			UserInformationDTO[] userInformationDTOs)
	{
		this.userInformationDTOs = userInformationDTOs;
	}
	public HeaderInformation getHeaderInformation()
	{
		return headerInformation;
	}
	public void setHeaderInformation(HeaderInformation headerInformation)
	{
		this.headerInformation = headerInformation;
	}
}
