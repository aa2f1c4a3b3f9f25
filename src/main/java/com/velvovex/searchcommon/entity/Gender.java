/*
 * Defines the two gender values available to search code here.
 */
package com.velvovex.searchcommon.entity;

public enum Gender {
	MALE,
	FEMALE;
}
