package com.velvovex.activitiy.dtos;

/**
 * Keys of NotificationMessage.dataMap.
 */
public enum Attribute {
	IMAGE
}
