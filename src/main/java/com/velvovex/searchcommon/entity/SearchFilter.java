/*
 * Pairs a FilterName with a list of FilterItem values and is Serializable. The list is stored and
 * returned by reference, and toString prints it through List.toString, or as null when unset.
 */
package com.velvovex.searchcommon.entity;

import java.io.Serializable;
import java.util.List;

public class SearchFilter implements Serializable {

	private static final long serialVersionUID = 2419641409132253966L;

	private FilterName filterName;

	private List<FilterItem> filterValues;

	public FilterName getFilterName() {
		return filterName;
	}

	public void setFilterName(FilterName filterName) {
		this.filterName = filterName;
	}

	public List<FilterItem> getFilterValues() {
		return filterValues;
	}

	public void setFilterValues(List<FilterItem> filterValues) {
		this.filterValues = filterValues;
	}

	@Override
	public String toString() {
		return "SearchFilter [filterName=" + filterName + ", filterValues="
				+ filterValues + "]";
	}

}
