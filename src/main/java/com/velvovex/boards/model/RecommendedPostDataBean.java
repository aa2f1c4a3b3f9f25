/*
 * Holds one recommended post for transfer as JSON: name, id, address, creation time, vote and
 * follow counts, comment count, media, audio, keywords and user-level details. Every overridden
 * UserDataBean getter and setter reads or writes a field declared here, so values set through them
 * live in this class. getLocationAndCreatedTime is the one computed value: it joins this class's
 * address name with time-ago text for its postCreateTime.
 */
package com.velvovex.boards.model;

import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.media.service.dto.MediaDTO;
import com.privaria.utils.VeeUtils;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public class RecommendedPostDataBean extends UserDataBean implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * These four start as empty strings, so their getters return "" rather than null until
		 * set.
		 */
		private String postName ="";
		/**
		 * Comment count is a String here, while DetailUserDataBean stores it as an int.
		 */
		private String commentCount ="";
		private String postId = "";
		private String profileImage = "";
		
		/**
		 * Declared here, so the overridden getAddress and setAddress and getLocationAndCreatedTime
		 * all use this field.
		 */
		private Address address;
		private String userName;
		/**
		 * Starts at 0, and getLocationAndCreatedTime passes it to VeeUtils.getTimeAgo as is, so an
		 * unset time yields the time-ago text for 0.
		 */
		private long postCreateTime = 0l;
		private int upvote;
		private int downvote;
		private int followCount;
		/**
		 * An int here, matching the int signature of the overridden getIsProfileViewable, while
		 * DetailUserDataBean uses a boolean.
		 */
		private int isProfileViewable;
		private String userAction;
		/**
		 * Boxed, so null stands for not set, which is distinct from false.
		 */
		private Boolean isLikeDislikeEnabled;
		private String displayString;
		private List<MediaDTO> medias;
		
		private boolean isPlaying;
		private boolean isDownloading;
		private List<String> keywords;
		private String relationType;
		/**
		 * Bound to the JSON key au; DetailUserDataBean uses the same key for its audio URL.
		 */
		@JsonProperty("au")private String audioUrl;
		/**
		 * Bound to key f; boxed, so it stays null when absent.
		 */
		@JsonProperty("f")private Double frequency;
		private PostType postType;
		/**
		 * Bound to key cds.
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

		public List<String> getKeywords() {
			return keywords;
		}

		public void setKeywords(List<String> keywords) {
			this.keywords = keywords;
		}

		public boolean isPlaying() {
			return isPlaying;
		}

		public void setPlaying(boolean isPlaying) {
			this.isPlaying = isPlaying;
		}

		public boolean isDownloading() {
			return isDownloading;
		}

		public void setDownloading(boolean isDownloading) {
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

		public PostType getPostType() {
			return postType;
		}

		public void setPostType(PostType postType) {
			this.postType = postType;
		}

		public List<CommentDTO> getCommentDTOs() {
			return commentDTOs;
		}

		public void setCommentDTOs(List<CommentDTO> commentDTOs) {
			this.commentDTOs = commentDTOs;
		}

		public Boolean getIsLikeDislikeEnabled() {
			return isLikeDislikeEnabled;
		}

		public String getUserAction() {
			return userAction;
		}

		public void setUserAction(String userAction) {
			this.userAction = userAction;
		}

		public void setIsLikeDislikeEnabled(Boolean isLikeDislikeEnabled) {
			this.isLikeDislikeEnabled = isLikeDislikeEnabled;
		}


		@Override
		public int getIsProfileViewable() {
			return isProfileViewable;
		}


		@Override
		public void setIsProfileViewable(int isProfileViewable) {
			this.isProfileViewable = isProfileViewable;
		}


		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}
		
		public List<MediaDTO> getMedias() {
			return medias;
		}

		public void setMedias(List<MediaDTO> medias) {
			this.medias = medias;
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

		@Override
		public String getDisplayString() {
			return displayString;
		}

		@Override
		public void setDisplayString(String displayString) {
			this.displayString = displayString;
		}

		@Override
		public void setProfileImage(String profileImage) {
			this.profileImage = profileImage;
		}

		public String getUserName()
		{
			return userName;
		}

		public void setUserName(String username)
		{
			this.userName = username;
		}

		/**
		 * Overridden to read the postId field declared here, which starts as "".
		 */
		@Override
		public String getPostId()
		{
			return postId;
		}

		@Override
		public void setPostId(String postId)
		{
			this.postId = postId;
		}

		/**
		 * Example: address name "Downtown" yields "Downtown, " plus the time-ago text for
		 * postCreateTime; a null or blank name yields the time-ago text alone. A null address
		 * also yields the time-ago text alone.
		 */
		@Override
		public String getLocationAndCreatedTime()
		{
			StringBuffer locationAndCreatedTime = new StringBuffer();
			// Uses this class's own address field, the one written by the overridden setAddress.
			String addressName = address != null ? address.getAddressName() : null;
			
			// A whitespace-only name is treated like null: trim() leaves length 0, and no ", " is
			// added.
			if(addressName!=null && addressName.trim().length()>0)
			{
				locationAndCreatedTime.append(addressName);
				locationAndCreatedTime.append(", ");
			}
			 locationAndCreatedTime.append(VeeUtils.getTimeAgo(postCreateTime));
			return locationAndCreatedTime.toString();
		
		}

		@Override
		public String getPostName() {
			return postName;
		}

		@Override
		public void setPostName(String postName) {
			this.postName = postName;
		}

		/**
		 * Returns the field declared in this class, which is null if setAddress was never called.
		 */
		@Override
		public Address getAddress() {
			return address;
		}

		@Override
		public void setAddress(Address address) {
			this.address = address;
		}

		/**
		 * Returns this class's postCreateTime, the same value that getLocationAndCreatedTime
		 * formats.
		 */
		@Override
		public long getPostCreateTime() {
			return postCreateTime;
		}

		@Override
		public void setPostCreateTime(long postCreateTime) {
			this.postCreateTime = postCreateTime;
		}

		@Override
		public int getUpvote() {
			return upvote;
		}

		@Override
		public void setUpvote(int upvote) {
			this.upvote = upvote;
		}

		@Override
		public int getDownvote() {
			return downvote;
		}

		@Override
		public void setDownvote(int downvote) {
			this.downvote = downvote;
		}

		@Override
		public int getFollowCount() {
			return followCount;
		}

		@Override
		public void setFollowCount(int followCount) {
			this.followCount = followCount;
		}
		
		

		/**
		 * Returns the field declared here, initially "".
		 */
		@Override
		public String getProfileImage() {
			return profileImage;
		}

		
	}
