/*
 * Names the kinds of filter a SearchFilter can carry.
 */
package com.velvovex.searchcommon.entity;

public enum FilterName {
	GENDER,
	INTEREST,
	BLOCKED,
	DEACTIVATED,
	VISIBLE,
	TAGS,
	TOP_PICKS,
	LIKE,
	DISLIKE
}
