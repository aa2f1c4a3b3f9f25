/*
 * Gathers what a group page needs in one object: the group, lists of member and message DTOs,
 * moderators, two sets of pending-request data, view metadata, a message count, Boolean flags that
 * switch page actions on or off, display labels, and message and upload limits. All members are
 * plain properties; the class computes nothing and checks no consistency between them, so the code
 * that fills it decides, for example, that showJoinGroup and showExitGroup are not both true. A
 * fresh instance has every flag false, English labels, and limits copied from GroupConstants, so
 * callers only set what differs from those defaults.
 */
package com.velvovex.groupcommonsentities.entity;

import com.velvovex.groupcommonsentities.constants.GroupConstants;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;

import java.util.List;

public class GroupMembersMessagesData implements IGroupOperationDTO {
	
	/**
	 * Serialization version tag; changing it breaks reading instances serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private GroupDTO groupDTO;
	/**
	 * The setter stores the caller's list itself, not a copy, so adding to or clearing that list
	 * afterwards changes this object; null until set, and null differs from an empty list for code
	 * that iterates it.
	 */
	private List<GroupMembersDTO> groupMembersDTO;
	private List<GroupMessagesDTO> groupMessagesDTO;
	/**
	 * Null until set and filled independently of groupMembersDTO; nothing here relates the two
	 * lists.
	 */
	private List<GroupModerator> groupModerators;
	/**
	 * Shares its type with connectionPendingMembersRequestData, but the two are separate
	 * references set through separate setters and never merged or compared here.
	 */
	private PendingMembersRequestData groupPendingMembersRequestData;
	
	private PendingMembersRequestData connectionPendingMembersRequestData; 
	
	
	//API Payload parameters	
	private ViewMetaData viewMetaData;
	
	/**
	 * Boxed Boolean defaulting to false; a setter can store null, and unboxing a null getter
	 * result throws NullPointerException, which applies to every show and can flag in this class.
	 */
	private Boolean showGroupMembersCount = false; // Default false
	/**
	 * Unlike the flags, this count has no initializer and stays null until set; nothing ties it to
	 * the size of groupMessagesDTO, so a page can report, say, 40 posts while the list holds only
	 * the first 10.
	 */
	private Integer groupMessagesCount;
	private Boolean showGroupMessagesCount = false; // Default false
	
	private Boolean showMessages = false;
	private Boolean showJoinGroup = false; // Default false
	/**
	 * Named like a state rather than a show flag but still just a stored Boolean; it is not
	 * computed from the pending-request data above.
	 */
	private Boolean isUserPendingInGroup = false; // Default false
	private Boolean showExitGroup = false; // Default false
	private Boolean showActivateGroup = false;
	private Boolean showDeactivateGroup = false;
	private Boolean showDeleteGroup = false;

	/**
	 * Set independently of the size of groupMembersDTO; nothing here switches it on when the
	 * member list is long.
	 */
	private Boolean showMemberViewAllLink = false;  // Default False
	/**
	 * Permission-style flag defaulting to false, so a freshly built object denies posting until a
	 * caller sets it true.
	 */
	private Boolean canPostMessage = false;
	
	//API Payload labels
	private String groupAboutLabel = "About";
	private String groupMembersLabel = "Members";
	private String groupMessageLabel = "Posts";
	private String membersViewAllLabel = "View All";
	
	//Business logic related parameters
	private Integer groupMessageMaxAllowedChars=GroupConstants.GROUP_MESSAGE_MAX_CHARS;
	private Integer groupMessageMinChars = GroupConstants.GROUP_MESSAGE_MIN_CHARS;
	private Integer maxImageUploadSizeInMB = GroupConstants.MAX_IMAGE_UPLOAD_SIZE_IN_MB;
	/**
	 * Text to show when a message is shorter than groupMessageMinChars; it is a separate constant,
	 * so if a setter changes the minimum, this message is not rewritten to match.
	 */
	private String groupMessageMinCharsErrorMessage = GroupConstants.GROUP_MESSAGE_MIN_CHARS_ERROR_MESSAGE;
	
	private Boolean showReportGroup = false;
	private String reportGroupLabel = "Report Group";
	
	/**
	 * Fixed text with no link to showJoinGroup or joinGroupLabel; each is set on its own.
	 */
	private String joinTribeMessageToNonMember = "(Join this Tribe to see other posts and be part of this cool bunch.)";
	/**
	 * The lower-case l carries into getEditGrouplabel and setEditGrouplabel, so bean-based tools
	 * derive the property editGrouplabel, not editGroupLabel.
	 */
	private String editGrouplabel= "Edit";
	private String activateGroupLabel = "Activate";
	private String deactivateGroupLabel = "Deactivate";
	private String joinGroupLabel = "Join Tribe";
	/**
	 * Read through getIsOwner, so JavaBeans naming gives the property isOwner, in the same way
	 * getIsUserPendingInGroup gives isUserPendingInGroup.
	 */
	private Boolean isOwner = false;

	public GroupDTO getGroupDTO() {
		return groupDTO;
	}

	public void setGroupDTO(GroupDTO groupDTO) {
		this.groupDTO = groupDTO;
	}

	public List<GroupMembersDTO> getGroupMembersDTO() {
		return groupMembersDTO;
	}

	/**
	 * Replaces the reference wholesale; passing null discards the previous list rather than
	 * clearing it.
	 */
	public void setGroupMembersDTO(List<GroupMembersDTO> groupMembersDTO) {
		this.groupMembersDTO = groupMembersDTO;
	}

	public List<GroupMessagesDTO> getGroupMessagesDTO() {
		return groupMessagesDTO;
	}

	public void setGroupMessagesDTO(List<GroupMessagesDTO> groupMessagesDTO) {
		this.groupMessagesDTO = groupMessagesDTO;
	}

	public List<GroupModerator> getGroupModerators() {
		return groupModerators;
	}

	public void setGroupModerators(List<GroupModerator> groupModerators) {
		this.groupModerators = groupModerators;
	}

	public PendingMembersRequestData getGroupPendingMembersRequestData() {
		return groupPendingMembersRequestData;
	}

	public void setGroupPendingMembersRequestData(PendingMembersRequestData groupPendingMembersRequestData) {
		this.groupPendingMembersRequestData = groupPendingMembersRequestData;
	}
	

	public PendingMembersRequestData getConnectionPendingMembersRequestData() {
		return connectionPendingMembersRequestData;
	}

	public void setConnectionPendingMembersRequestData(PendingMembersRequestData connectionPendingMembersRequestData) {
		this.connectionPendingMembersRequestData = connectionPendingMembersRequestData;
	}

	public ViewMetaData getViewMetaData() {
		return viewMetaData;
	}

	public void setViewMetaData(ViewMetaData viewMetaData) {
		this.viewMetaData = viewMetaData;
	}

	public Boolean getShowGroupMembersCount() {
		return showGroupMembersCount;
	}

	public void setShowGroupMembersCount(Boolean showGroupMembersCount) {
		this.showGroupMembersCount = showGroupMembersCount;
	}

	public Integer getGroupMessagesCount() {
		return groupMessagesCount;
	}

	public void setGroupMessagesCount(Integer groupMessagesCount) {
		this.groupMessagesCount = groupMessagesCount;
	}

	public Boolean getShowGroupMessagesCount() {
		return showGroupMessagesCount;
	}

	public void setShowGroupMessagesCount(Boolean showGroupMessagesCount) {
		this.showGroupMessagesCount = showGroupMessagesCount;
	}

	public Boolean getShowMessages() {
		return showMessages;
	}

	public void setShowMessages(Boolean showMessages) {
		this.showMessages = showMessages;
	}

	public Boolean getShowJoinGroup() {
		return showJoinGroup;
	}

	public void setShowJoinGroup(Boolean showJoinGroup) {
		this.showJoinGroup = showJoinGroup;
	}

	public Boolean getIsUserPendingInGroup() {
		return isUserPendingInGroup;
	}

	public void setIsUserPendingInGroup(Boolean isUserPendingInGroup) {
		this.isUserPendingInGroup = isUserPendingInGroup;
	}

	public Boolean getShowExitGroup() {
		return showExitGroup;
	}

	public void setShowExitGroup(Boolean showExitGroup) {
		this.showExitGroup = showExitGroup;
	}

	public Boolean getShowActivateGroup() {
		return showActivateGroup;
	}

	public void setShowActivateGroup(Boolean showActivateGroup) {
		this.showActivateGroup = showActivateGroup;
	}

	public Boolean getShowDeactivateGroup() {
		return showDeactivateGroup;
	}

	public void setShowDeactivateGroup(Boolean showDeactivateGroup) {
		this.showDeactivateGroup = showDeactivateGroup;
	}

	public Boolean getShowDeleteGroup() {
		return showDeleteGroup;
	}

	public void setShowDeleteGroup(Boolean showDeleteGroup) {
		this.showDeleteGroup = showDeleteGroup;
	}

	public Boolean getShowMemberViewAllLink() {
		return showMemberViewAllLink;
	}

	public void setShowMemberViewAllLink(Boolean showMemberViewAllLink) {
		this.showMemberViewAllLink = showMemberViewAllLink;
	}

	public Boolean getCanPostMessage() {
		return canPostMessage;
	}

	public void setCanPostMessage(Boolean canPostMessage) {
		this.canPostMessage = canPostMessage;
	}

	public String getGroupAboutLabel() {
		return groupAboutLabel;
	}

	public void setGroupAboutLabel(String groupAboutLabel) {
		this.groupAboutLabel = groupAboutLabel;
	}

	public String getGroupMembersLabel() {
		return groupMembersLabel;
	}

	public void setGroupMembersLabel(String groupMembersLabel) {
		this.groupMembersLabel = groupMembersLabel;
	}

	public String getGroupMessageLabel() {
		return groupMessageLabel;
	}

	public void setGroupMessageLabel(String groupMessageLabel) {
		this.groupMessageLabel = groupMessageLabel;
	}
	
	public String getMembersViewAllLabel() {
		return membersViewAllLabel;
	}

	public void setMembersViewAllLabel(String membersViewAllLabel) {
		this.membersViewAllLabel = membersViewAllLabel;
	}

	/**
	 * Returns the per-instance value, which equals GroupConstants.GROUP_MESSAGE_MAX_CHARS only
	 * until a setter changes it.
	 */
	public Integer getGroupMessageMaxAllowedChars() {
		return groupMessageMaxAllowedChars;
	}

	public void setGroupMessageMaxAllowedChars(Integer groupMessageMaxAllowedChars) {
		this.groupMessageMaxAllowedChars = groupMessageMaxAllowedChars;
	}

	public Integer getGroupMessageMinChars() {
		return groupMessageMinChars;
	}

	public void setGroupMessageMinChars(Integer groupMessageMinChars) {
		this.groupMessageMinChars = groupMessageMinChars;
	}

	public Integer getMaxImageUploadSizeInMB() {
		return maxImageUploadSizeInMB;
	}

	public void setMaxImageUploadSizeInMB(Integer maxImageUploadSizeInMB) {
		this.maxImageUploadSizeInMB = maxImageUploadSizeInMB;
	}

	public String getGroupMessageMinCharsErrorMessage() {
		return groupMessageMinCharsErrorMessage;
	}

	public void setGroupMessageMinCharsErrorMessage(String groupMessageMinCharsErrorMessage) {
		this.groupMessageMinCharsErrorMessage = groupMessageMinCharsErrorMessage;
	}

	public Boolean getShowReportGroup() {
		return showReportGroup;
	}

	public void setShowReportGroup(Boolean showReportGroup) {
		this.showReportGroup = showReportGroup;
	}

	public String getReportGroupLabel() {
		return reportGroupLabel;
	}

	public void setReportGroupLabel(String reportGroupLabel) {
		this.reportGroupLabel = reportGroupLabel;
	}

	public String getJoinTribeMessageToNonMember() {
		return joinTribeMessageToNonMember;
	}

	public void setJoinTribeMessageToNonMember(String joinTribeMessageToNonMember) {
		this.joinTribeMessageToNonMember = joinTribeMessageToNonMember;
	}

	public String getEditGrouplabel() {
		return editGrouplabel;
	}

	public void setEditGrouplabel(String editGrouplabel) {
		this.editGrouplabel = editGrouplabel;
	}

	public String getActivateGroupLabel() {
		return activateGroupLabel;
	}

	public void setActivateGroupLabel(String activateGroupLabel) {
		this.activateGroupLabel = activateGroupLabel;
	}

	public String getDeactivateGroupLabel() {
		return deactivateGroupLabel;
	}

	public void setDeactivateGroupLabel(String deactivateGroupLabel) {
		this.deactivateGroupLabel = deactivateGroupLabel;
	}

	public String getJoinGroupLabel() {
		return joinGroupLabel;
	}

	public void setJoinGroupLabel(String joinGroupLabel) {
		this.joinGroupLabel = joinGroupLabel;
	}

	public Boolean getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(Boolean isOwner) {
		this.isOwner = isOwner;
	}

	/**
	 * Concatenates every field in declaration order; lists and nested DTOs print through their own
	 * toString, so a large message list makes this string long, and null fields print as null. New
	 * fields must be added by hand to show up.
	 */
	@Override
	public String toString() {
		return "GroupMembersMessagesData [groupDTO=" + groupDTO + ", groupMembersDTO=" + groupMembersDTO
				+ ", groupMessagesDTO=" + groupMessagesDTO + ", groupModerators=" + groupModerators
				+ ", groupPendingMembersRequestData=" + groupPendingMembersRequestData
				+ ", connectionPendingMembersRequestData=" + connectionPendingMembersRequestData + ", viewMetaData="
				+ viewMetaData + ", showGroupMembersCount=" + showGroupMembersCount + ", groupMessagesCount="
				+ groupMessagesCount + ", showGroupMessagesCount=" + showGroupMessagesCount + ", showMessages="
				+ showMessages + ", showJoinGroup=" + showJoinGroup + ", isUserPendingInGroup=" + isUserPendingInGroup
				+ ", showExitGroup=" + showExitGroup + ", showActivateGroup=" + showActivateGroup
				+ ", showDeactivateGroup=" + showDeactivateGroup + ", showDeleteGroup=" + showDeleteGroup
				+ ", showMemberViewAllLink=" + showMemberViewAllLink + ", canPostMessage=" + canPostMessage
				+ ", groupAboutLabel=" + groupAboutLabel + ", groupMembersLabel=" + groupMembersLabel
				+ ", groupMessageLabel=" + groupMessageLabel + ", membersViewAllLabel=" + membersViewAllLabel
				+ ", groupMessageMaxAllowedChars=" + groupMessageMaxAllowedChars + ", groupMessageMinChars="
				+ groupMessageMinChars + ", maxImageUploadSizeInMB=" + maxImageUploadSizeInMB
				+ ", groupMessageMinCharsErrorMessage=" + groupMessageMinCharsErrorMessage + ", showReportGroup="
				+ showReportGroup + ", reportGroupLabel=" + reportGroupLabel + ", joinTribeMessageToNonMember="
				+ joinTribeMessageToNonMember + ", editGrouplabel=" + editGrouplabel + ", activateGroupLabel="
				+ activateGroupLabel + ", deactivateGroupLabel=" + deactivateGroupLabel + ", joinGroupLabel="
				+ joinGroupLabel + ", isOwner=" + isOwner + "]";
	}
}
