package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A distance range from the user. The lower bound starts at 0, so a caller that sets only the
 * upper bound searches from the user's own position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistanceRange implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer fromDistance = 0;

	private Integer toDistance;

	public Integer getFromDistance()
	{
		return fromDistance;
	}

	public void setFromDistance(Integer fromDistance)
	{
		this.fromDistance = fromDistance;
	}

	public Integer getToDistance()
	{
		return toDistance;
	}

	public void setToDistance(Integer toDistance)
	{
		this.toDistance = toDistance;
	}
}
