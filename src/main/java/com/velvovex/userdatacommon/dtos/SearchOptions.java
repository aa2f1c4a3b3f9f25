package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Which users a search may return: an age range and a distance range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchOptions implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AgeRange ageRange;

	private DistanceRange distanceRange;

	public AgeRange getAgeRange()
	{
		return ageRange;
	}

	public void setAgeRange(AgeRange ageRange)
	{
		this.ageRange = ageRange;
	}

	public DistanceRange getDistanceRange()
	{
		return distanceRange;
	}

	public void setDistanceRange(DistanceRange distanceRange)
	{
		this.distanceRange = distanceRange;
	}
}
