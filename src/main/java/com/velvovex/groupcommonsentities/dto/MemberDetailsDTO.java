/*
 * Carries one member's details as seen from a group view: the target user id, the group id, a
 * pending-request type, the user's information, a set of Boolean flags saying which actions to
 * offer, the display text for those actions, and preformatted last-active time and location. Every
 * field is a plain property with a getter and setter and no cross-field checks, so whatever code
 * fills it decides which flags are on, and nothing here keeps flags mutually exclusive. Flags
 * start false and labels start with English defaults, so a fresh instance offers no actions until
 * a caller switches them on.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.PendingMemberRequestType;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.location.tracing.dtos.UserInformationDTO;

public class MemberDetailsDTO implements IGroupOperationDTO {

	/**
	 * Read by Java serialization to match sender and receiver class versions; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String while groupId is an Integer; no conversion or validation happens here, so
	 * any value, including null, is stored as given.
	 */
	private String toUserId;
	private Integer groupId;
	/**
	 * Null until set; this class never derives it from the show flags or the other way round, so
	 * the two can disagree if a caller sets only one.
	 */
	private PendingMemberRequestType pendingMemberRequestType;

	/**
	 * Holds the reference passed to the setter, not a copy, so later changes to that object show
	 * through this DTO and its toString.
	 */
	private UserInformationDTO userInformationDTO;

	/**
	 * Boxed Boolean rather than boolean: the initializer makes it false, but a setter can store
	 * null, and unboxing a null getter result, as in if (dto.getShowRequestConnection()), throws
	 * NullPointerException; the same holds for every show flag below.
	 */
	private Boolean showRequestConnection = false; // Default False
	private Boolean showAcceptConnection = false; // Default False
	private Boolean showRejectConnection = false; // Default False

	private Boolean showAcceptMember = false;  // Default False
	private Boolean showRejectMember = false; // Default False
	private Boolean showPendingMemberRequest = false;

	private Boolean showBlockMember = false; // Default False
	private Boolean showUnblockMember = false; // Default False
	private Boolean showReportUser = false; // Default False
	private Boolean showRemoveUser = false;   // Default False

	/**
	 * Label defaults are set by field initializers at construction, so each instance starts with
	 * its own English text that a setter can replace per member; toString reports the current
	 * value, not the default.
	 */
	private String requestConnectionLabel = "Request Connection";
	private String acceptConnectionLabel = "Accept Connection";
	private String rejectConnectionLabel = "Reject Connection";
	private String pendingMemberRequestLabel = "Connection Request Pending";
	private String blockMemberLabel = "Block Member";
	private String unblockMemberLabel = "Unblock Member";

	private String reportUserLabel = "Report User";
	private String removeMemberLabel = "Remove Member";
	/**
	 * Stored as an already formatted String; this class does no time parsing, so the caller
	 * chooses the format before setting it.
	 */
	private String lastActiveDisplayTime;

	/**
	 * Also display text only, with no coordinates; null until set.
	 */
	private String lastDisplayLocation;
	

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public PendingMemberRequestType getPendingMemberRequestType() {
		return pendingMemberRequestType;
	}

	public void setPendingMemberRequestType(PendingMemberRequestType pendingMemberRequestType) {
		this.pendingMemberRequestType = pendingMemberRequestType;
	}

	public UserInformationDTO getUserInformationDTO() {
		return userInformationDTO;
	}

	public void setUserInformationDTO(UserInformationDTO userInformationDTO) {
		this.userInformationDTO = userInformationDTO;
	}

	public Boolean getShowRequestConnection() {
		return showRequestConnection;
	}

	public void setShowRequestConnection(Boolean showRequestConnection) {
		this.showRequestConnection = showRequestConnection;
	}

	public Boolean getShowAcceptConnection() {
		return showAcceptConnection;
	}

	public void setShowAcceptConnection(Boolean showAcceptConnection) {
		this.showAcceptConnection = showAcceptConnection;
	}

	public Boolean getShowRejectConnection() {
		return showRejectConnection;
	}

	public void setShowRejectConnection(Boolean showRejectConnection) {
		this.showRejectConnection = showRejectConnection;
	}

	/**
	 * Declared ahead of the accept and reject member accessors while its setter comes after them;
	 * the order has no effect on behaviour.
	 */
	public Boolean getShowPendingMemberRequest() {
		return showPendingMemberRequest;
	}

	public Boolean getShowAcceptMember() {
		return showAcceptMember;
	}

	public void setShowAcceptMember(Boolean showAcceptMember) {
		this.showAcceptMember = showAcceptMember;
	}

	public Boolean getShowRejectMember() {
		return showRejectMember;
	}

	public void setShowRejectMember(Boolean showRejectMember) {
		this.showRejectMember = showRejectMember;
	}

	public void setShowPendingMemberRequest(Boolean showPendingMemberRequest) {
		this.showPendingMemberRequest = showPendingMemberRequest;
	}

	public Boolean getShowBlockMember() {
		return showBlockMember;
	}

	public void setShowBlockMember(Boolean showBlockMember) {
		this.showBlockMember = showBlockMember;
	}

	public Boolean getShowUnblockMember() {
		return showUnblockMember;
	}

	public void setShowUnblockMember(Boolean showUnblockMember) {
		this.showUnblockMember = showUnblockMember;
	}
	
	public Boolean getShowRemoveUser() {
		return showRemoveUser;
	}

	public void setShowRemoveUser(Boolean showRemoveUser) {
		this.showRemoveUser = showRemoveUser;
	}

	public Boolean getShowReportUser() {
		return showReportUser;
	}

	public void setShowReportUser(Boolean showReportUser) {
		this.showReportUser = showReportUser;
	}

	public String getRequestConnectionLabel() {
		return requestConnectionLabel;
	}

	public void setRequestConnectionLabel(String requestConnectionLabel) {
		this.requestConnectionLabel = requestConnectionLabel;
	}

	public String getAcceptConnectionLabel() {
		return acceptConnectionLabel;
	}

	public void setAcceptConnectionLabel(String acceptConnectionLabel) {
		this.acceptConnectionLabel = acceptConnectionLabel;
	}

	public String getRejectConnectionLabel() {
		return rejectConnectionLabel;
	}

	public void setRejectConnectionLabel(String rejectConnectionLabel) {
		this.rejectConnectionLabel = rejectConnectionLabel;
	}

	public String getPendingMemberRequestLabel() {
		return pendingMemberRequestLabel;
	}

	public void setPendingMemberRequestLabel(String pendingMemberRequestLabel) {
		this.pendingMemberRequestLabel = pendingMemberRequestLabel;
	}

	public String getBlockMemberLabel() {
		return blockMemberLabel;
	}

	public void setBlockMemberLabel(String blockMemberLabel) {
		this.blockMemberLabel = blockMemberLabel;
	}

	public String getUnblockMemberLabel() {
		return unblockMemberLabel;
	}

	public void setUnblockMemberLabel(String unblockMemberLabel) {
		this.unblockMemberLabel = unblockMemberLabel;
	}

	public String getRemoveMemberLabel() {
		return removeMemberLabel;
	}

	public void setRemoveMemberLabel(String removeMemberLabel) {
		this.removeMemberLabel = removeMemberLabel;
	}

	public String getReportUserLabel() {
		return reportUserLabel;
	}

	public void setReportUserLabel(String reportUserLabel) {
		this.reportUserLabel = reportUserLabel;
	}

	public String getLastActiveDisplayTime() {
		return lastActiveDisplayTime;
	}

	public void setLastActiveDisplayTime(String lastActiveDisplayTime) {
		this.lastActiveDisplayTime = lastActiveDisplayTime;
	}

	public String getLastDisplayLocation() {
		return lastDisplayLocation;
	}

	public void setLastDisplayLocation(String lastDisplayLocation) {
		this.lastDisplayLocation = lastDisplayLocation;
	}

	/**
	 * Lists every field in declaration order through string concatenation, so null fields print as
	 * the text null and userInformationDTO prints via its own toString; a new field must be added
	 * here by hand to appear in logs.
	 */
	@Override
	public String toString() {
		return "MemberDetailsDTO [toUserId=" + toUserId + ", groupId=" + groupId + ", pendingMemberRequestType="
				+ pendingMemberRequestType + ", userInformationDTO=" + userInformationDTO + ", showRequestConnection="
				+ showRequestConnection + ", showAcceptConnection=" + showAcceptConnection + ", showRejectConnection="
				+ showRejectConnection + ", showAcceptMember=" + showAcceptMember + ", showRejectMember="
				+ showRejectMember + ", showPendingMemberRequest=" + showPendingMemberRequest + ", showBlockMember="
				+ showBlockMember + ", showUnblockMember=" + showUnblockMember + ", showReportUser=" + showReportUser
				+ ", showRemoveUser=" + showRemoveUser + ", requestConnectionLabel=" + requestConnectionLabel
				+ ", acceptConnectionLabel=" + acceptConnectionLabel + ", rejectConnectionLabel="
				+ rejectConnectionLabel + ", pendingMemberRequestLabel=" + pendingMemberRequestLabel
				+ ", blockMemberLabel=" + blockMemberLabel + ", unblockMemberLabel=" + unblockMemberLabel
				+ ", reportUserLabel=" + reportUserLabel + ", removeMemberLabel=" + removeMemberLabel
				+ ", lastActiveDisplayTime=" + lastActiveDisplayTime + ", lastDisplayLocation=" + lastDisplayLocation
				+ "]";
	}
}
