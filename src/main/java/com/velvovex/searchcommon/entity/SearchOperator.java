/*
 * Four comparison operators that DateCriteria pairs with a date.
 */
package com.velvovex.searchcommon.entity;

public enum SearchOperator {
	GT,
	GTE,
	LT,
	LTE
}
