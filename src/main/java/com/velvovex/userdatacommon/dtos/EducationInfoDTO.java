package com.velvovex.userdatacommon.dtos;

/**
 * One education entry, shown by its display line.
 */
public class EducationInfoDTO extends DisplayMessage
{
	private static final long serialVersionUID = 1L;
}
