package com.velvovex.activitiy.dtos;

/**
 * Logo shown beside an activity notification, by the kind of thing it is about.
 */
public enum ActivityLogoEnum {
	PEOPLE,
	CONVERSATION,
	GROUP,
	VEE_FLAG
}
