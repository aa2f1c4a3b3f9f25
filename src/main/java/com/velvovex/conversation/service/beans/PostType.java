/*
 * Kinds of post the conversation service can carry, ads included.
 */
package com.velvovex.conversation.service.beans;

public enum PostType {
	CONVERSATION, QUESTION, AUDIO, KEYWORD_QUESTION, IN_HOUSE_AD, AD_ADMOB, INDULGE;
}
