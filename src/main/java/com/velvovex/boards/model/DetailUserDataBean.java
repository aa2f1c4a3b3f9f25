/*
 * Holds a user's post together with comment data for transfer as JSON, on top of what UserDataBean
 * provides: comment text, id, count and time, share texts, media and audio, keywords, relation and
 * connection actions, and user-level details. Nearly every member is a plain accessor, filled by
 * Jackson or by calling code. The only computed values come from the two location-and-time
 * methods. Each puts the inherited address name before time-ago text from VeeUtils.getTimeAgo, one
 * for the inherited postCreateTime and one for this class's commentCreateTime.
 */
package com.velvovex.boards.model;

import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.conversation.service.beans.UserRelationPoolActions;
import com.velvovex.media.service.dto.MediaDTO;
import com.privaria.utils.VeeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown keys in a JSON payload are skipped during binding instead of raising an error, so extra
 * keys do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailUserDataBean extends UserDataBean implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the current value unreadable by Java
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty string rather than null, so getComment returns "" until a comment is set.
	 */
	private String comment = "";
	private String commentId;
	/**
	 * Also starts empty; the overridden getProfileImage and setProfileImage read and write this
	 * field.
	 */
	private String profileImage = "";
	/**
	 * Backs the overridden getUserId and setUserId, so the user id is kept in this field.
	 */
	private String userId;
	private String userName;
	private int commentCount;
	/**
	 * Timestamp passed to VeeUtils.getTimeAgo by getLocationAndCreatedCommentTime; it stays 0 when
	 * never set.
	 */
	private long commentCreateTime;
	/**
	 * Primitive, so it reads false when never set; RecommendedPostDataBean keeps its
	 * profile-viewable flag as an int instead.
	 */
	private boolean isProfileViewable;
	
	private String userAction;
	private String shareUrl;
	private String shareTitle;
	private String shareMessage;
	/**
	 * Boxed, so it stays null when not set, which differs from false; disownEnabled below behaves
	 * the same way.
	 */
	private Boolean isLikeDislikeEnabled;
	private Boolean disownEnabled;
	private String displayString;
	private List<MediaDTO> medias;
	private boolean isPlaying;
	private boolean isDownloading;
	private List<String> keywords;
	private String relationType;
	private Map<UserRelationPoolActions,String> connectionActions;
	/**
	 * The annotation binds this to the JSON key au, so renaming the Java field leaves the payload
	 * format unchanged.
	 */
	@JsonProperty("au")private String audioUrl;
	/**
	 * Bound to the key f; boxed, so it stays null when the payload omits it.
	 */
	@JsonProperty("f")private Double frequency;
	private PostType postType;
	/**
	 * Bound to the key cds; holds CommentDTO entries apart from the single comment and commentId
	 * fields above.
	 */
	@JsonProperty("cds")private List<CommentDTO> commentDTOs;
	private String userLevelIcon;
	private String userLevelMessage;

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public List<CommentDTO> getCommentDTOs() 
	{
		return commentDTOs;
	}
	
	public void setCommentDTOs(List<CommentDTO> commentDTOs) 
	{
		this.commentDTOs = commentDTOs;
	}

	public List<String> getKeywords()
	{
		return keywords;
	}

	public void setKeywords(List<String> keywords)
	{
		this.keywords = keywords;
	}

	public PostType getPostType() 
	{
		return postType;
	}
	
	public void setPostType(PostType postType) 
	{
		this.postType = postType;
	}

	public boolean isPlaying() 
	{
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) 
	{
		this.isPlaying = isPlaying;
	}

	public boolean isDownloading()
	{
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) 
	{
		this.isDownloading = isDownloading;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	public Double getFrequency() {
		return frequency;
	}
	
	public void setFrequency(Double frequency) {
		this.frequency = frequency;
	}
	
	public Boolean getDisownEnabled() {
		return disownEnabled;
	}
	
	public void setDisownEnabled(Boolean disownEnabled) {
		this.disownEnabled = disownEnabled;
	}

	public String getUserLevelIcon() {
		return userLevelIcon;
	}

	public void setUserLevelIcon(String userLevelIcon) {
		this.userLevelIcon = userLevelIcon;
	}

	public String getUserLevelMessage() {
		return userLevelMessage;
	}

	public void setUserLevelMessage(String userLevelMessage) {
		this.userLevelMessage = userLevelMessage;
	}

	public Map<UserRelationPoolActions,String> getConnectionActions() {
		return connectionActions;
	}

	public void setConnectionActions(Map<UserRelationPoolActions,String> connectionActions) {
		this.connectionActions = connectionActions;
	}

	public long getCommentCreateTime() {
		return commentCreateTime;
	}

	public void setCommentCreateTime(long commentCreateTime) {
		this.commentCreateTime = commentCreateTime;
	}

	public Boolean getIsLikeDislikeEnabled() {
		return isLikeDislikeEnabled;
	}

	public void setIsLikeDislikeEnabled(Boolean isLikeDislikeEnabled) {
		this.isLikeDislikeEnabled = isLikeDislikeEnabled;
	}

	public String getUserAction() {
		return userAction;
	}

	public void setUserAction(String userAction) {
		this.userAction = userAction;
	}

	public List<MediaDTO> getMedias() {
		return medias;
	}

	public void setMedias(List<MediaDTO> medias) {
		this.medias = medias;
	}

	public boolean isProfileViewable() {
		return isProfileViewable;
	}

	public void setProfileViewable(boolean isProfileViewable) {
		this.isProfileViewable = isProfileViewable;
	}

	@Override
	public String getDisplayString() {
		return displayString;
	}

	@Override
	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

	@Override
	public String getUserId()
	{
		return userId;
	}

	@Override
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Override
	public void setProfileImage(String profileImage)
	{
		this.profileImage = profileImage;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * Returns the address name followed by ", " and then the time-ago text for the inherited
	 * postCreateTime. Example: the name "Park" gives "Park, " plus that text, while a null, empty
	 * or whitespace-only name gives the time-ago text alone.
	 */
	public String getLocationAndCreatedPostTime()
	{
		StringBuffer locationAndCreatedTime = new StringBuffer();
		// address is inherited and getAddressName is called on it directly, so it must be non-null
		// here.
		String addressName = address.getAddressName();
		
		// trim() makes a whitespace-only name count as empty, so no lone separator is appended.
		if(addressName!=null && addressName.trim().length()>0)
		{
			locationAndCreatedTime.append(addressName);
			locationAndCreatedTime.append(", ");
		}
		locationAndCreatedTime.append(VeeUtils.getTimeAgo(postCreateTime));
		return locationAndCreatedTime.toString();
	
	}
	
	/**
	 * Builds the same string as getLocationAndCreatedPostTime, except that the time-ago text comes
	 * from commentCreateTime, so a comment time left at 0 gets the text for time 0.
	 */
	public String getLocationAndCreatedCommentTime()
	{
		StringBuffer locationAndCreatedTime = new StringBuffer();
		// Same precondition: the inherited address must be non-null.
		String addressName = address.getAddressName();
		
		if(addressName!=null && addressName.trim().length()>0)
		{
			locationAndCreatedTime.append(addressName);
			locationAndCreatedTime.append(", ");
		}
		 locationAndCreatedTime.append(VeeUtils.getTimeAgo(commentCreateTime));
		return locationAndCreatedTime.toString();
	
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getUserName() 
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	@Override
	public String getProfileImage()
	{
		return profileImage;
	}

	public String getShareMessage() {
		return shareMessage;
	}

	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	@Override
	public String toString()
	{
		// Prints the comment, share, user, like-flag and media fields, with medias rendered
		// through the list's own toString. Inherited state is not included, and neither are fields
		// such as keywords, postType, audioUrl and commentDTOs.
		return "DetailUserDataBean [commentId=" + commentId + ", commentCreateTime=" + commentCreateTime
				+ ", shareMessage=" + shareMessage + ", isLikeDislikeEnabled=" + isLikeDislikeEnabled + ", commentCount="
				+ commentCount + ", displayString=" + displayString + ", comment=" + comment + ", profileImage="
				+ profileImage + ", userId=" + userId + ", isProfileViewable=" + isProfileViewable + ", userName="
				+ userName + ", userAction=" + userAction + ", shareUrl=" + shareUrl + ", shareTitle=" + shareTitle
				+ ", medias=" + medias + "]";
	}

	
	
}
