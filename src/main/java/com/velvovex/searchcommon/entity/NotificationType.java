/*
 * Four notification kinds; TAGS also appears as a FilterName constant.
 */
package com.velvovex.searchcommon.entity;

public enum NotificationType {
	WIDGET,
	TAGS,
	BESTSEARCH,
	TOPPICKS
}
