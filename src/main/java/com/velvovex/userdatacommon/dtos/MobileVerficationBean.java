/*
 * Pairs a mobile number string with its VerificationStatus. Both start null, so a fresh bean has
 * no status at all rather than INITIAL.
 */
package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

public class MobileVerficationBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String mobile;

	private VerificationStatus verificationStatus;

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public VerificationStatus getVerificationStatus()
	{
		return verificationStatus;
	}

	public void setVerificationStatus(VerificationStatus verificationStatus)
	{
		this.verificationStatus = verificationStatus;
	}
}
