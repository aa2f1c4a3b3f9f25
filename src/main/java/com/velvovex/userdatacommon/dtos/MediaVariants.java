/*
 * Holds one media variant as a map from Size to string plus a nullable approval flag; Media keeps
 * a list of these.
 */
package com.velvovex.userdatacommon.dtos;

import com.velvovex.service.common.dtos.constants.Size;

import java.io.Serializable;
import java.util.Map;

public class MediaVariants implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, unlike isImageApproved, so classes in this package can reach it without the
	 * accessors; each Size maps to at most one string.
	 */
	Map<Size, String> imageVariants;

	private Boolean isImageApproved;

	public Map<Size, String> getImageVariants()
	{
		return imageVariants;
	}

	public void setImageVariants(Map<Size, String> imageVariants)
	{
		this.imageVariants = imageVariants;
	}

	public Boolean getIsImageApproved()
	{
		return isImageApproved;
	}

	public void setIsImageApproved(Boolean isImageApproved)
	{
		this.isImageApproved = isImageApproved;
	}

}
