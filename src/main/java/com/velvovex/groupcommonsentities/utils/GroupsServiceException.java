/*
 * Checked exception that carries an ErrorCode plus separate general, developer and user message
 * strings, each set once in the constructor and read back through its getter.
 */
package com.velvovex.groupcommonsentities.utils;

public class GroupsServiceException extends Exception {
	private static final long	serialVersionUID	= 1L;
	private ErrorCode			errorCode;
	private String				message;
	private String				developerMessage;
	private String				userMessage;

	public GroupsServiceException(ErrorCode errorCode, String message, String developerMessage, String userMessage) {
		this.errorCode = errorCode;
		this.message = message;
		this.developerMessage = developerMessage;
		this.userMessage = userMessage;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * The constructor never passes the message to Exception, so this override is what returns it.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public String getDeveloperMessage() {
		return developerMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}

}
