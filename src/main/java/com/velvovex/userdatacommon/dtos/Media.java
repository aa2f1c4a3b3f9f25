/*
 * Describes a user's profile image as a string, a list of MediaVariants and a processed flag, with
 * plain accessors. The list is stored and returned by reference, not copied. The flag is a boxed
 * Boolean, so null, true and false are three distinct states.
 */
package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;
import java.util.List;

public class Media implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String profileImage;

	private List<MediaVariants> mediaVariants;

	private Boolean isImageProcessed;

	public String getProfileImage()
	{
		return profileImage;
	}

	public void setProfileImage(String proilePicUrl)
	{
		profileImage = proilePicUrl;
	}

	public List<MediaVariants> getMediaVariants()
	{
		return mediaVariants;
	}

	public void setMediaVariants(List<MediaVariants> mediaVariants)
	{
		this.mediaVariants = mediaVariants;
	}

	public Boolean getIsImageProcessed()
	{
		return isImageProcessed;
	}

	public void setIsImageProcessed(Boolean isImageProcessed)
	{
		this.isImageProcessed = isImageProcessed;
	}
}
