/*
 * Names the two fields a FieldRangeObject range can apply to.
 */
package com.velvovex.searchcommon.entity;

public enum FieldRangeField {

	BUCKET,
	AGE;
	
}
