/*
 * Holds a range's lower and upper bounds as strings, both null until set. Nothing here parses them
 * or checks that lower is below upper.
 */
package com.velvovex.searchcommon.entity;

import java.io.Serializable;

public class FieldRangeValues implements Serializable {

	private static final long serialVersionUID = -8170162542215105515L;

	private String lowerEndValue;
	
	private String upperEndValue;

	public String getLowerEndValue() {
		return lowerEndValue;
	}

	public void setLowerEndValue(String lowerEndValue) {
		this.lowerEndValue = lowerEndValue;
	}

	public String getUpperEndValue() {
		return upperEndValue;
	}

	public void setUpperEndValue(String upperEndValue) {
		this.upperEndValue = upperEndValue;
	}

	@Override
	public String toString() {
		// For bounds 18 and 30 this gives FieldRangeValues [lowerEndValue=18, upperEndValue=30].
		return "FieldRangeValues [lowerEndValue=" + lowerEndValue
				+ ", upperEndValue=" + upperEndValue + "]";
	}
	
	
}
