package com.velvovex.service.common.dtos.constants;

/**
 * A user's gender.
 */
public enum Gender {
	MALE, FEMALE;
}
