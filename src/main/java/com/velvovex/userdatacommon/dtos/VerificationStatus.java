/*
 * The three states a mobile verification can be in, as held by MobileVerficationBean.
 */
package com.velvovex.userdatacommon.dtos;

public enum VerificationStatus
{
	INITIAL, VERIFIED, EXPIRED;
}
