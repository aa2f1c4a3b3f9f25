/*
 * Groups a user's block state, visibility, relationship status and over-age flag into one
 * serializable bean of plain getters and setters. blockStatus, isVisible and
 * userRelationshipStatus start null.
 */
package com.velvovex.userdatacommon.dtos;

import com.velvovex.userdatacommon.dtos.constants.BlockStatus;
import com.velvovex.userdatacommon.dtos.constants.UserRelationshipStatus;

import java.io.Serializable;

/**
 * Contains Information Regarding the User Status
 */
public class UserStatus implements Serializable
{
	private static final long serialVersionUID = 1L;

	private BlockStatus blockStatus;

	private Boolean isVisible;

	private UserRelationshipStatus userRelationshipStatus;

	/**
	 * The only field with a default: a fresh object reports false rather than null, until a caller
	 * sets null explicitly.
	 */
	private Boolean isOverAged = false;

	public BlockStatus getBlockStatus()
	{
		return blockStatus;
	}

	public void setBlockStatus(BlockStatus blockStatus)
	{
		this.blockStatus = blockStatus;
	}

	public Boolean getIsVisible()
	{
		return isVisible;
	}

	public void setIsVisible(Boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public UserRelationshipStatus getUserRelationshipStatus()
	{
		return userRelationshipStatus;
	}

	public void setUserRelationshipStatus(UserRelationshipStatus userRelationshipStatus)
	{
		this.userRelationshipStatus = userRelationshipStatus;
	}

	public Boolean getIsOverAged()
	{
		return isOverAged;
	}

	public void setIsOverAged(Boolean isOverAged)
	{
		this.isOverAged = isOverAged;
	}
}
