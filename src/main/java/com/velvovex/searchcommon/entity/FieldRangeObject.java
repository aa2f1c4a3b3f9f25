/*
 * Pairs a FieldRangeField with its lower and upper bounds in a FieldRangeValues. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.velvovex.searchcommon.entity;

import java.io.Serializable;

public class FieldRangeObject implements Serializable{

	private static final long serialVersionUID = -2981430710923678776L;

	private FieldRangeField fieldRangeField;
	
	/**
	 * Starts as an empty FieldRangeValues, so callers can set bounds through the getter without
	 * creating one. Only setFieldRangeValues(null) makes it null.
	 */
	private FieldRangeValues fieldRangeValues =new FieldRangeValues();

	public FieldRangeField getFieldRangeField() {
		return fieldRangeField;
	}

	public void setFieldRangeField(FieldRangeField fieldRangeField) {
		this.fieldRangeField = fieldRangeField;
	}

	public FieldRangeValues getFieldRangeValues() {
		return fieldRangeValues;
	}

	public void setFieldRangeValues(FieldRangeValues fieldRangeValues) {
		this.fieldRangeValues = fieldRangeValues;
	}

	@Override
	public String toString() {
		return "FieldRangeObject [fieldRangeField=" + fieldRangeField
				+ ", fieldRangeValues=" + fieldRangeValues + "]";
	}
	
}
