package com.velvovex.userdatacommon.dtos;

import java.util.List;

/**
 * The user's education: a summary line (from DisplayMessage) and one entry per school.
 */
public class EducationInfo extends DisplayMessage
{
	private static final long serialVersionUID = 1L;

	private List<EducationInfoDTO> educationInfoDTOs;

	public List<EducationInfoDTO> getEducationInfoDTOs()
	{
		return educationInfoDTOs;
	}

	public void setEducationInfoDTOs(List<EducationInfoDTO> educationInfoDTOs)
	{
		this.educationInfoDTOs = educationInfoDTOs;
	}
}
