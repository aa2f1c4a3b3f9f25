/*
 * Shared limits and display strings for groups, called Tribes in user-facing text. Fields in an
 * interface are implicitly public, static and final, so all of these are compile-time constants
 * that implementing classes and callers use directly.
 */
package com.velvovex.groupcommonsentities.constants;

public interface GroupConstants {
    public static final String DEFAULT_USER_ERROR_MESSAGE = "Oops, something went wrong... Please try again.";

    /**
     * GROUP_MAX_ADMIN_SIZE of 2 sits well within this member limit of 50.
     */
    public static final int GROUP_MAX_SIZE = 50;

    public static final int GROUP_MAX_ADMIN_SIZE = 2;

    public static final int GROUP_TITLE_MAX_CHARS = 100;

    public static final int GROUP_ABOUT_MAX_CHARS = 1000;

    public static final int GROUP_MESSAGE_MAX_CHARS = 200;

    /**
     * GROUP_MESSAGE_MIN_CHARS_ERROR_MESSAGE states the same number, 10, in its text, so a change
     * to this limit also needs a change to that message.
     */
    public static final int GROUP_MESSAGE_MIN_CHARS = 10;

    public static final int MAX_IMAGE_UPLOAD_SIZE_IN_MB = 20;

    public static final String GROUP_MESSAGE_MIN_CHARS_ERROR_MESSAGE = "It works great if your contribution to Tribe is descriptive. Use at least 10 characters. You can do better!";

    public static final String REPORT_POST_LABEL = "Report Post";

    public static final String REPORT_USER_LABEL = "Report User";

    public static final String REPORT_GROUP_LABEL = "Report Group";

    public static final String REMOVE_MEMBER_LABEL = "Remove Member";

    public static final String BLOCK_MEMBER_LABEL = "Block Member";

    public static final String UNBLOCK_MEMBER_LABEL = "Unblock Member";

    public static final String GROUP_MEMBERS_LABEL = "Members";

    public static final String GROUP_MESSAGES_LABEL = "Posts";

    public static final String GROUP_ABOUT_LABEL = "About";

    public static final String MINE_TAB_LABEL = "Mine";

    public static final String RECOMMENDED_TAB_LABEL = "Recommended";

    // Group details action labels

    public static final String JOIN_GROUP_LABEL = "Join Tribe";

    public static final String PENDING_MEMBER_CONNECTION_LABEL = "Connection Request Pending";

    /**
     * REQUEST_CONNECTION_LABEL, ACCEPT_CONNECTION_LABEL and REJECT_CONNECTION_LABEL have the same
     * text as the matching UserRelationPoolActions labels, so a change to one wording should be
     * made in both places.
     */
    public static final String REQUEST_CONNECTION_LABEL = "Request Connection";

    public static final String ACCEPT_CONNECTION_LABEL = "Accept Connection";

    public static final String REJECT_CONNECTION_LABEL = "Reject Connection";

    public static final String ACCEPT_REQUEST_LABEL = "Accept";

    public static final String REJECT_REQUEST_LABEL = "Reject";

    public static final String EDIT_GROUP_LABEL = "Edit";

    public static final String ACTIVATE_GROUP_LABEL = "Activate";

    public static final String DEACTIVATE_GROUP_LABEL = "Deactivate";

    public static final String JOIN_TRIBE_MESSAGE_TO_NONMEMBER="(Join this Tribe to see other posts and be part of this cool bunch.)";

    // User details action labels

    public static final String MEMBERS_VIEWALL_LABEL = "View All";

    public static final String USER_PROFESSION_LABEL = "Profession";

    public static final String USER_EDUCATION_LABEL = "Education";

    /**
     * USER_ABOUT_LABEL and GROUP_ABOUT_LABEL have the same text.
     */
    public static final String USER_ABOUT_LABEL = "About";

    public static final String GROUP_MODERATOR_ROLE_DISPLAY_NAME = "Tribe Creator";

    /**
     * The separator includes a space on each side, so it can be placed between two strings without
     * any extra padding.
     */
    public static final String GROUP_MODERATOR_ROLE_NAME_SEPARATOR = " - ";


}
