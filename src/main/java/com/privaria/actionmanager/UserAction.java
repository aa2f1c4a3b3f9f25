package com.privaria.actionmanager;

/**
 * What the user did with a profile shown to them: like (connect/accept) or dislike (skip/reject).
 */
public enum UserAction {
	LIKE,
	DISLIKE
}
