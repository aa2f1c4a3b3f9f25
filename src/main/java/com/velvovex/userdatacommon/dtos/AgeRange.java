package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An age range in years, both ends included.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgeRange implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer fromAge;

	private Integer toAge;

	public Integer getFromAge()
	{
		return fromAge;
	}

	public void setFromAge(Integer fromAge)
	{
		this.fromAge = fromAge;
	}

	public Integer getToAge()
	{
		return toAge;
	}

	public void setToAge(Integer toAge)
	{
		this.toAge = toAge;
	}
}
