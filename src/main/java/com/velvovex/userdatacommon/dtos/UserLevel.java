package com.velvovex.userdatacommon.dtos;

/**
 * Level of a user within the application
 */
public enum UserLevel
{
	/**
	 * ordinal() is one less than the number in the name: LEVEL_1 is 0, LEVEL_5 is 4.
	 */
	LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5;
}
