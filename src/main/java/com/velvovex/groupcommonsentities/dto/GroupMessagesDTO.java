/*
 * Describes one chat message in a group, pairing stored data with values prepared for showing it.
 * The stored data is the sender, group, text, attached media, creation date and status. The
 * display values are the sender's name and picture, a formatted time, like and dislike counts, and
 * flags and labels for per-message menu actions. Every display flag, counter and label starts with
 * a default, so a freshly built instance can be read before any setter runs. It overrides toString
 * but not equals or hashCode, so two instances are equal only when they are the same object.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.constants.MessageStatus;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.media.service.dto.MediaDTO;

import java.util.Date;

public class GroupMessagesDTO implements IGroupOperationDTO{

	private static final long serialVersionUID = 1L;
	/**The id of the message*/
	private Integer id;
	/**The id of the message sender*/
	private String fromId;
	/**The id of the group from which the message originates*/
	private Integer groupId;
	/**The text value of the message*/
	private String text;
	/**Holds the metadata values of multimedia attached to the message*/
	private MediaDTO media;
	/**The date message was created*/
	private Date createDate;
	/**The status of the message*/
	private MessageStatus messageStatus;
	/**
	 * These default to false, so code reading them before a setter runs gets false rather than
	 * null. Nothing in this class links them to the like and dislike counts.
	 */
	private Boolean showMessage = false;
	private Boolean showMessageLiked = false;
	private Boolean showMessageDisliked = false;
	/**The user photo for displaying on the chat message*/
	private String displayPic;
	/**The user name for displaying on the chat message*/
	private String displayName;
	/**Specially formatted time that can be used for display e.g. 12:30*/
	private String messageDisplayTime;
	/**Current like count for this message*/
	private Integer currentLikeCount = 0;
	/**Current dislike count for this message*/
	private Integer currentDislikeCount = 0;
	/**
	 * The only flag in this class that defaults to true.
	 */
	private Boolean isMemberClickable = true;
	/**
	 * Kept separate from the liked and disliked flags above, and nothing in this class keeps the
	 * two in step.
	 */
	private MessageActions messageActions;
	
	/**
	 * The four action flags default to false and are independent of the labels below. Setting a
	 * label does not turn on a flag, and clearing a flag does not clear a label.
	 */
	private Boolean showReportUser = false;
	private Boolean showRemoveUser = false;
	private Boolean showReportPost = false;
	private Boolean showRemovePost = false;
	
	/**
	 * Labels start with fixed English text, so a caller that never sets them still has text to
	 * show. The setters replace this text with whatever they are given, null included.
	 */
	private String reportUserLabel = "Report User";
	private String removeMemberLabel = "Remove Member";
	private String reportPostLabel = "Report Post";
	private String removePostLabel = "Remove Post";
	
	/**
	 * Has no default and is left out of toString.
	 */
	private String groupName;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getFromId() {
		return fromId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public Integer getGroupId() {
		return groupId;
	}
	public void setGroupId(Integer groupUd) {
		this.groupId = groupUd;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public MediaDTO getMedia() {
		return media;
	}
	public void setMedia(MediaDTO media) {
		this.media = media;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public MessageStatus getMessageStatus() {
		return messageStatus;
	}
	public void setMessageStatus(MessageStatus messageStatus) {
		this.messageStatus = messageStatus;
	}
	public Boolean getShowMessage() {
		return showMessage;
	}
	public void setShowMessage(Boolean showMessage) {
		this.showMessage = showMessage;
	}
	public Boolean getShowMessageLiked() {
		return showMessageLiked;
	}
	public void setShowMessageLiked(Boolean showMessageLiked) {
		this.showMessageLiked = showMessageLiked;
	}
	public Boolean getShowMessageDisliked() {
		return showMessageDisliked;
	}
	public void setShowMessageDisliked(Boolean showMessageDisliked) {
		this.showMessageDisliked = showMessageDisliked;
	}
	public String getDisplayPic() {
		return displayPic;
	}
	public void setDisplayPic(String displayPic) {
		this.displayPic = displayPic;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getMessageDisplayTime() {
		return messageDisplayTime;
	}
	public void setMessageDisplayTime(String messageDisplayTime) {
		this.messageDisplayTime = messageDisplayTime;
	}
	public Integer getCurrentLikeCount() {
		return currentLikeCount;
	}
	/**
	 * Accepts null, which replaces the starting 0, and the getter then returns null.
	 */
	public void setCurrentLikeCount(Integer currentLikeCount) {
		this.currentLikeCount = currentLikeCount;
	}
	public Integer getCurrentDislikeCount() {
		return currentDislikeCount;
	}
	public void setCurrentDislikeCount(Integer currentDislikeCount) {
		this.currentDislikeCount = currentDislikeCount;
	}
	
	/**
	 * The accessors keep the "is" prefix from the field name, so JavaBeans introspection sees a
	 * property called isMemberClickable rather than memberClickable.
	 */
	public Boolean getIsMemberClickable() {
		return isMemberClickable;
	}
	public void setIsMemberClickable(Boolean isMemberClickable) {
		this.isMemberClickable = isMemberClickable;
	}
	public MessageActions getMessageActions() {
		return messageActions;
	}
	public void setMessageActions(MessageActions messageActions) {
		this.messageActions = messageActions;
	}
	public Boolean getShowReportUser() {
		return showReportUser;
	}
	public void setShowReportUser(Boolean showReportUser) {
		this.showReportUser = showReportUser;
	}
	public Boolean getShowRemoveUser() {
		return showRemoveUser;
	}
	public void setShowRemoveUser(Boolean showRemoveUser) {
		this.showRemoveUser = showRemoveUser;
	}
	public Boolean getShowReportPost() {
		return showReportPost;
	}
	public void setShowReportPost(Boolean showReportPost) {
		this.showReportPost = showReportPost;
	}
	public Boolean getShowRemovePost() {
		return showRemovePost;
	}
	public void setShowRemovePost(Boolean showRemovePost) {
		this.showRemovePost = showRemovePost;
	}
	public String getReportUserLabel() {
		return reportUserLabel;
	}
	public void setReportUserLabel(String reportUserLabel) {
		this.reportUserLabel = reportUserLabel;
	}
	public String getRemoveMemberLabel() {
		return removeMemberLabel;
	}
	public void setRemoveMemberLabel(String removeUserLabel) {
		this.removeMemberLabel = removeUserLabel;
	}
	public String getReportPostLabel() {
		return reportPostLabel;
	}
	public void setReportPostLabel(String reportPostLabel) {
		this.reportPostLabel = reportPostLabel;
	}
	public String getRemovePostLabel() {
		return removePostLabel;
	}
	public void setRemovePostLabel(String removePostLabel) {
		this.removePostLabel = removePostLabel;
	}
	
	/**
	 * Prints every field except groupName, whose accessors follow this method. The media value is
	 * rendered through its own toString.
	 */
	@Override
	public String toString() {
		return "GroupMessagesDTO [id=" + id + ", fromId=" + fromId + ", groupId=" + groupId + ", text=" + text
				+ ", media=" + media + ", createDate=" + createDate + ", messageStatus=" + messageStatus
				+ ", showMessage=" + showMessage + ", showMessageLiked=" + showMessageLiked + ", showMessageDisliked="
				+ showMessageDisliked + ", displayPic=" + displayPic + ", displayName=" + displayName
				+ ", messageDisplayTime=" + messageDisplayTime + ", currentLikeCount=" + currentLikeCount
				+ ", currentDislikeCount=" + currentDislikeCount + ", isMemberClickable=" + isMemberClickable
				+ ", messageActions=" + messageActions + ", showReportUser=" + showReportUser + ", showRemoveUser="
				+ showRemoveUser + ", showReportPost=" + showReportPost + ", showRemovePost=" + showRemovePost
				+ ", reportUserLabel=" + reportUserLabel + ", removeMemberLabel=" + removeMemberLabel
				+ ", reportPostLabel=" + reportPostLabel + ", removePostLabel=" + removePostLabel + "]";
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
	
	
}
