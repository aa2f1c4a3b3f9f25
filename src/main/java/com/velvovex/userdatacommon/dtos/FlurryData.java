/*
 * Serializable pair of nullable age and gender values. UserDTO holds one of these next to its own
 * age and gender fields and never copies values between them.
 */
package com.velvovex.userdatacommon.dtos;

import com.velvovex.service.common.dtos.constants.Gender;

import java.io.Serializable;

public class FlurryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer flurryAge;

	private Gender flurryGender;

	public Integer getFlurryAge() {
		return flurryAge;
	}

	public void setFlurryAge(Integer flurryAge) {
		this.flurryAge = flurryAge;
	}

	public Gender getFlurryGender() {
		return flurryGender;
	}

	public void setFlurryGender(Gender flurryGender) {
		this.flurryGender = flurryGender;
	}
}
