/*
 * Direction of a sort; no other directions are defined here.
 */
package com.velvovex.searchcommon.entity;

public enum SortingOrder {

	ASCENDING,
	DESCENDING
}
