package com.velvovex.userdatacommon.dtos.constants;

/**
 * Keys of UserDTO.displayStringMap.
 */
public enum DisplayConstants
{
	NAME;
}
