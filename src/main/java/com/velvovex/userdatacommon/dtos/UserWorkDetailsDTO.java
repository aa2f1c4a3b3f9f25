package com.velvovex.userdatacommon.dtos;

/**
 * One work entry, shown by its display line.
 */
public class UserWorkDetailsDTO extends DisplayMessage
{
	private static final long serialVersionUID = 1L;
}
