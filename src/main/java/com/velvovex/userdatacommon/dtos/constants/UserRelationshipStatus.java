package com.velvovex.userdatacommon.dtos.constants;

/**
 * A user's relationship status.
 */
public enum UserRelationshipStatus
{
	SINGLE, IN_A_RELATIONSHIP, ENGAGED, MARRIED, ITS_COMPLICATED, IN_AN_OPEN_RELATIONSHIP, WIDOWED, SEPARATED, DIVORCED;
}
