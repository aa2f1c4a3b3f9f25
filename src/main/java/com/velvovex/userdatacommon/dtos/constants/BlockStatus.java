package com.velvovex.userdatacommon.dtos.constants;

/**
 * Whether a user is blocked.
 */
public enum BlockStatus
{
	BLOCKED, UNBLOCKED;
}
