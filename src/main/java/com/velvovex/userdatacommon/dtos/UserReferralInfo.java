/*
 * Holds a referral code and a referral date as plain strings; the date is not parsed or validated,
 * and both stay null until set.
 */
package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

public class UserReferralInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String referralCode;

	private String referralDate;

	public String getReferralCode()
	{
		return referralCode;
	}

	public void setReferralCode(String referralCode)
	{
		this.referralCode = referralCode;
	}

	public String getReferralDate()
	{
		return referralDate;
	}

	public void setReferralDate(String referralDate)
	{
		this.referralDate = referralDate;
	}

}
