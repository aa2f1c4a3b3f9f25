package com.velvovex.groupcommonsentities.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum ErrorCode.
 */
public enum ErrorCode {

	/** The invalid user. */
	INVALID_USER(101, "User does not exist", "Please login with your registered userId"),

	/** The internal service error. */
	USERDATA_INTERNAL_SERVICE_ERROR(102, "UserData Service throwing error", "Oops, something went wrong... Please try again."),

	/** The unauthorized access to create group. */
	UNAUTHORIZED_ACCESS_TO_CREATE_GROUP(103, "Not authorized to create group", "Oops, something went wrong... Please try again."),

	ILLEGAL_OPERATION(104, "Operation does not exist", "Illegal access."),

	OPERATION_NOT_ALLOWED(105, "Operation Not Allowed", "Oops, something went wrong... Please try again."),

	GENDER_MISMATCH(106, "Gender mismatch occur", "Oops, something went wrong... Please try again."),

	ILLEGAL_ACCESS_TO_APPLICATION(107, "Illegal access to application.", "Illegal access to application."),

	INVALID_GROUP_ID(108, "Group Id does not exist.", "Illegal access to application."),

	ALREADY_ACTIVE_MEMBER(109, "Member is already part of the requested group.", "You are already member of requested group."),

	MEMBER_IS_BLOCKED(110, "Member is Blocked.", "Please contact with group moderator."),

	MEMBER_WAS_REJECTED(111, "Member previous request to join group was rejected.", "Your previous request to join group was rejected by group moderator."),

	JOIN_GROUP_REQUEST_IS_PENDING(112, "Member already requested to join group.", "Your previous request to join group is pending with group moderator."),

	INTERNAL_SERVER_ERROR(113, "Internal server error.", "Oops, something went wrong... Please try again."),

	GROUP_IS_FULL(114, "Group size has reached its limit.", "No more members are allowed in group."),

	OWNER_CANNOT_EXIT_FROM_GROUP(115, "Owner is not allowed to exit from group if active members are present in group.",
			"You are not allowed to exit from group till active members are present in group."),

	GROUP_MEMER_IS_NOT_ACTIVE(116, "Member exist but not active", "Your member request to join group is either Pending OR has been rejected by group moderator."),

	GROUP_IS_INACTIVE(117, "Group is Inactive.", "Group has been temporary made inactive by group owner."),

	
	USERACTIVITY_INVALID_ARGUMENT_ERROR(118, "UserActivity service saying invalid argument exception.", "Oops, something went wrong... Please try again."),
	
	USERACTIVITY_INTERNAL_SERVER_ERROR(119, "UserActivity Service throwing error", "Oops, something went wrong... Please try again."),
	
	USERACTIVITY_UPDATE_RELATION_ERROR(120, "Problem while updating relation in UserActivity Service", "Oops, something went wrong... Please try again."),

	MEMBER_STATUS_IS_DELETED_IN_GROUP(121, "Member was removed from group by group owner", "You cannot join group because you were already removed by group owner from group."),
	/**
	 * Ids run 101 to 122 in declaration order. A new constant needs an id no other constant uses,
	 * because the lookup map keeps only the last constant for a repeated id.
	 */
	INVALID_MESSAGE_ID(122, "Invalid Message Id!", "Invalid Request!");
	

	/** The Constant ERROR_CODE_MAP. */
	private static final Map<Integer, ErrorCode> ERROR_CODE_MAP = new HashMap<Integer, ErrorCode>();
	/**
	 * Initializing map.
	 */
	static {
		// Enum constants are all built before this static block runs, so values() already holds
		// every constant here.
		for (final ErrorCode errorCode : ErrorCode.values()) {
			// A duplicate id would silently replace the earlier entry, so
			// getErrorCodeByErrorCodeId would never return that earlier constant.
			ERROR_CODE_MAP.put(errorCode.getErrorCodeId(), errorCode);
		}
	}

	/** The error code id. */
	private int		errorCodeId;

	/** The error description. */
	private String	errorDescription;

	/**
	 * Text shown to the end user. errorDescription holds the internal wording of the same error.
	 */
	private String	displayMessage;

	/**
	 * Instantiates a new error code.
	 */
	ErrorCode() {

	}

	/**
	 * Instantiates a new error code.
	 *
	 * @param errorCodeId
	 *            the error code id
	 * @param errorDescription
	 *            the error description
	 * @param displayMessage
	 *            the display message
	 */
	ErrorCode(final int errorCodeId, final String errorDescription, final String displayMessage) {
		this.errorCodeId = errorCodeId;
		this.errorDescription = errorDescription;
		this.displayMessage = displayMessage;
	}

	/**
	 * Gets the error code id.
	 *
	 * @return the error code id
	 */
	public int getErrorCodeId() {
		return errorCodeId;
	}

	/**
	 * Gets the error description.
	 *
	 * @return the error description
	 */
	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * Gets the display message.
	 *
	 * @return the display message
	 */
	public String getDisplayMessage() {
		return displayMessage;
	}

	/**
	 * Gets the error code by error code id.
	 *
	 * @param errorCodeId
	 *            the error code id
	 * @return the error code by error code id
	 */
	public static ErrorCode getErrorCodeByErrorCodeId(final int errorCodeId) {

		// The map holds exactly the ids declared above. Example: 105 gives OPERATION_NOT_ALLOWED.
		final ErrorCode errorCode = ERROR_CODE_MAP.get(errorCodeId);

		// An unknown id throws instead of returning null. Example: 123 raises
		// IllegalStateException, so callers passing outside ids must handle it.
		if (errorCode == null) {
			throw new IllegalStateException("Invalid Error code Id : " + errorCodeId);
		}

		return errorCode;

	}
}
