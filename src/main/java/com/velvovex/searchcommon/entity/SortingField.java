/*
 * Lists the two fields a search can sort on.
 */
package com.velvovex.searchcommon.entity;

public enum SortingField {
	POSTDATE,
	GEODISTANCE
}
