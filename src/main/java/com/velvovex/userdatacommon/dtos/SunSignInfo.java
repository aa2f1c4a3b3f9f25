package com.velvovex.userdatacommon.dtos;

import com.velvovex.userdatacommon.dtos.constants.SunSign;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user's sun sign; null until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SunSignInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private SunSign sunSign;

	public SunSign getSunSign()
	{
		return sunSign;
	}

	public void setSunSign(SunSign sunSign)
	{
		this.sunSign = sunSign;
	}
}
