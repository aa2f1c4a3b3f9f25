/*
 * Fixes, for each notification type, the ActivityLogoEnum logo tied to it; the logo is set through
 * the private constructor and read with getActivityLogoEnum.
 */
package com.velvovex.activitiy.dtos;

/**
 * Enum class for containing notification type values
 */
public enum NotificationTypeEnum {

	/**
	 * Several types share a logo: the post, comment, listing, detail and create conversation types
	 * map to CONVERSATION, and the group, tribe and plain connection-pending types map to GROUP.
	 * Profile likes and conversation connection requests map to PEOPLE, and coins, profile edits,
	 * tags and normal notifications map to VEE_FLAG.
	 */
	VEE_PROFILE_LIKE_NOTIFICATION(ActivityLogoEnum.PEOPLE), VEE_COINS(
			ActivityLogoEnum.VEE_FLAG), CONVERSATION_POST_NOTIFICATION(
			ActivityLogoEnum.CONVERSATION), CONVERSATION_NOTIFICATION(
			ActivityLogoEnum.CONVERSATION), CONVERSATION_COMMENT_NOTIFICATION(
			ActivityLogoEnum.CONVERSATION), CONNECTION_PENDING_NOTIFICATION(
			ActivityLogoEnum.GROUP), GROUPS_GLOBAL_NOTIFICATION(
			ActivityLogoEnum.GROUP), GROUPS_DETAIL_NOTIFICATION(
			ActivityLogoEnum.GROUP), GROUP_PENDING_NOTIFICATION(
			ActivityLogoEnum.GROUP), EDIT_PROFILE_UPDATE(
			ActivityLogoEnum.VEE_FLAG), NORMAL_NOTIFICATION(
			ActivityLogoEnum.VEE_FLAG), GROUP_LISTING_NOTIFICATION(
			ActivityLogoEnum.GROUP), CREATE_TRIBE(ActivityLogoEnum.GROUP), CREATE_CONVERATION(
			ActivityLogoEnum.CONVERSATION), CONVERSATION_LISTING_POI(
			ActivityLogoEnum.CONVERSATION), CONVERSATION_POI_DETAIL(
			ActivityLogoEnum.CONVERSATION), EDIT_TAGS(
			ActivityLogoEnum.VEE_FLAG), CONVERSATION_CONNECTION_PENDING_NOTIFICATION(
			ActivityLogoEnum.PEOPLE);

	/**
	 * Activity Logo for ex Group logo, Conversation logo etc
	 */
	private ActivityLogoEnum activityLogoEnum;

	public ActivityLogoEnum getActivityLogoEnum() {
		return activityLogoEnum;
	}

	private NotificationTypeEnum(ActivityLogoEnum activityLogoEnum) {
		this.activityLogoEnum = activityLogoEnum;
	}

}
