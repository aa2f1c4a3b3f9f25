/*
 * Pairs a Date with a SearchOperator comparison. Both start null, and toString prints them using
 * Date.toString and the enum constant name.
 */
package com.velvovex.searchcommon.entity;

import java.util.Date;

public class DateCriteria {

	private Date postDate;

	private SearchOperator searchOperator;

	public Date getPostDate() {
		return postDate;
	}

	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	public SearchOperator getSearchOperator() {
		return searchOperator;
	}

	public void setSearchOperator(SearchOperator searchOperator) {
		this.searchOperator = searchOperator;
	}

	@Override
	public String toString() {
		return "DateCriteria [postDate=" + postDate + ", searchOperator="
				+ searchOperator + "]";
	}

}
