/*
 * Holds one group's profile, size limits, counters, audit fields, UI update flags and sharing text
 * in a mutable bean that can travel as a group operation payload. Bean Validation constraints sit
 * on the getters, so a validator checking an instance reads each value through its getter. On that
 * check, id, title, aboutGroup, admins, createDate, location and createdBy must be non-null,
 * aboutGroup is capped in length and maxGroupSize is capped in value. Equality and hashing rest on
 * id alone.
 */
package com.velvovex.groupcommonsentities.dto;

import com.velvovex.groupcommonsentities.constants.GroupConstants;
import com.velvovex.groupcommonsentities.constants.GroupStatus;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.Location;
import com.velvovex.media.service.dto.MediaDTO;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class GroupDTO implements IGroupOperationDTO{
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	private String aboutGroup;
	private MediaDTO mediaDTO;
	private List<String> admins;
	private Integer maxGroupSize;
	private Integer currentGroupSize;
	private Integer currentMessageCount;
	private GroupStatus groupStatus;
	private Date createDate;
	private Location location;
	private String placeName;
	private String createdBy;
	private Date modifiedDate;
	private String modifiedBy;
	/**
	 * The three update flags start as false rather than null, so code that unboxes them before any
	 * setter runs gets false instead of a NullPointerException.
	 */
	private Boolean showUpdateTitle = false;
	private Boolean showUpdateCoverPhoto = false;
	private Boolean showUpdateAboutGroup = false;
	private String shareGroupUrl;
	private String shareMessage;
	private String shareTitle;
	/**
	 * Starts at 0, unlike currentGroupSize and currentMessageCount, which stay null until set.
	 */
	private Integer pendingRequestCount = 0;
	
	@NotNull
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	@NotNull
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Size treats null as valid, so the NotNull above is what rejects a missing description. A
	 * non-null string passes only if its length is at most GroupConstants.GROUP_ABOUT_MAX_CHARS.
	 */
	@NotNull
	@Size(max=GroupConstants.GROUP_ABOUT_MAX_CHARS, message = "Group description exceeded in length")
	public String getAboutGroup() {
		return aboutGroup;
	}
	public void setAboutGroup(String aboutGroup) {
		this.aboutGroup = aboutGroup;
	}
	public MediaDTO getMediaDTO() {
		return mediaDTO;
	}
	public void setMediaDTO(MediaDTO mediaDTO) {
		this.mediaDTO = mediaDTO;
	}
	@NotNull
	public List<String> getAdmins() {
		return admins;
	}
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show up in this
	 * object. The parameter is named members but it sets admins.
	 */
	public void setAdmins(List<String> members) {
		this.admins = members;
	}
	/**
	 * Only an upper bound is checked. A null value passes, and so do zero or negative sizes,
	 * because no NotNull or lower bound is declared.
	 */
	@Max(message = "Only 50 members are allowed in group", value = GroupConstants.GROUP_MAX_SIZE)
	public Integer getMaxGroupSize() {
		return maxGroupSize;
	}
	public void setMaxGroupSize(Integer maxGroupSize) {
		this.maxGroupSize = maxGroupSize;
	}
	public Integer getCurrentGroupSize() {
		return currentGroupSize;
	}
	public void setCurrentGroupSize(Integer currentGroupSize) {
		this.currentGroupSize = currentGroupSize;
	}
	public Integer getCurrentMessageCount() {
		return currentMessageCount;
	}
	public void setCurrentMessageCount(Integer currentMessageCount) {
		this.currentMessageCount = currentMessageCount;
	}
	public GroupStatus getGroupStatus() {
		return groupStatus;
	}
	public void setGroupStatus(GroupStatus groupStatus) {
		this.groupStatus = groupStatus;
	}
	@NotNull
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	@NotNull
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	@NotNull
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public Date getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public Boolean getShowUpdateTitle() {
		return showUpdateTitle;
	}
	public void setShowUpdateTitle(Boolean showUpdateTitle) {
		this.showUpdateTitle = showUpdateTitle;
	}
	public Boolean getShowUpdateCoverPhoto() {
		return showUpdateCoverPhoto;
	}
	public void setShowUpdateCoverPhoto(Boolean showUpdateCoverPhoto) {
		this.showUpdateCoverPhoto = showUpdateCoverPhoto;
	}
	public Boolean getShowUpdateAboutGroup() {
		return showUpdateAboutGroup;
	}
	public void setShowUpdateAboutGroup(Boolean showUpdateAboutGroup) {
		this.showUpdateAboutGroup = showUpdateAboutGroup;
	}
	public String getShareGroupUrl() {
		return shareGroupUrl;
	}
	public void setShareGroupUrl(String shareGroupUrl) {
		this.shareGroupUrl = shareGroupUrl;
	}
	public String getShareMessage() {
		return shareMessage;
	}
	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public Integer getPendingRequestCount() {
		return pendingRequestCount;
	}
	public void setPendingRequestCount(Integer pendingRequestCount) {
		this.pendingRequestCount = pendingRequestCount;
	}
	
	@Override
	public String toString() {
		// Lists every field, calling toString on the nested media and location objects and
		// printing null for any field left unset.
		return "GroupDTO [id=" + id + ", title=" + title + ", aboutGroup=" + aboutGroup + ", mediaDTO=" + mediaDTO
				+ ", admins=" + admins + ", maxGroupSize=" + maxGroupSize + ", currentGroupSize=" + currentGroupSize
				+ ", currentMessageCount=" + currentMessageCount + ", groupStatus=" + groupStatus + ", createDate="
				+ createDate + ", location=" + location + ", placeName=" + placeName + ", createdBy=" + createdBy
				+ ", modifiedDate=" + modifiedDate + ", modifiedBy=" + modifiedBy + ", showUpdateTitle="
				+ showUpdateTitle + ", showUpdateCoverPhoto=" + showUpdateCoverPhoto + ", showUpdateAboutGroup="
				+ showUpdateAboutGroup + ", shareGroupUrl=" + shareGroupUrl + ", shareMessage=" + shareMessage
				+ ", shareTitle=" + shareTitle + ", pendingRequestCount=" + pendingRequestCount + "]";
	}
	
	/**
	 * Uses only id, matching equals: the result is 31 * 1 + id.hashCode(), so id 7 gives 38 and a
	 * null id gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	/**
	 * Two instances are equal only when both are exactly GroupDTO and their ids match, with two
	 * null ids counting as equal. The getClass check keeps subclasses from ever matching. All
	 * other fields are ignored, so changing id while an instance sits in a hash-based collection
	 * leaves it filed under its old hash.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupDTO other = (GroupDTO) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
}
