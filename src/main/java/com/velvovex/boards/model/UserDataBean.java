/*
 * Holds one post's author, location, vote, follow and ad fields as a serializable bean that
 * Jackson fills from JSON by matching property names. Apart from getters and setters, two methods
 * build a display line. Each line joins the address name with the text VeeUtils.getTimeAgo returns
 * for postCreateTime. Both methods read address and postCreateTime, so those should be set before
 * either is called.
 */
package com.velvovex.boards.model;

import com.velvovex.conversation.service.beans.PostType;
import com.privaria.utils.VeeUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Ignoring unknown properties lets a JSON payload carry extra fields without making the parse
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String adClickUrl;
	private String adImageUrl;	
	
	public String getAdClickUrl() {
		return adClickUrl;
	}

	public void setAdClickUrl(String adClickUrl) {
		this.adClickUrl = adClickUrl;
	}

	
	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}	

	private int isProfileViewable;

	public int getIsProfileViewable() {
		return isProfileViewable;
	}

	public void setIsProfileViewable(int isProfileViewable) {
		this.isProfileViewable = isProfileViewable;
	}

	private String profileImage;

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}
	
	protected Address address;	

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	private String displayString;	

	public String getDisplayString() {
		return displayString;
	}

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * postName and postId start as empty strings, so a bean whose JSON omits them returns ""
	 * rather than null; the other String fields start as null.
	 */
	private String postName = "";

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	

	

	private int upvote;

	public int getUpvote() {
		return upvote;
	}

	public void setUpvote(int upvote) {
		this.upvote = upvote;
	}

	private int downvote;

	public int getDownvote() {
		return downvote;
	}

	public void setDownvote(int downvote) {
		this.downvote = downvote;
	}

	/**
	 * Defaults to 0 when never set, and that 0 is still passed to getTimeAgo by both location
	 * methods.
	 */
	protected long postCreateTime;

	public long getPostCreateTime() {
		return postCreateTime;
	}

	public void setPostCreateTime(long postCreateTime) {
		this.postCreateTime = postCreateTime;
	}

	

	private int followCount;

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	

	private PostType postType;	
	
	
	private String postId= "";

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	
	
	/**
	 * The trimmed name is used only to decide whether to include it; the untrimmed name is what
	 * gets appended. For example, an address named "Pune" gives "Pune, " followed by the time
	 * text, while a null address or a blank name gives the time text alone.
	 */
	public String getLocationAndCreatedTime() {
		StringBuffer locationAndCreatedTime = new StringBuffer();
		if (address != null) {
			String addressName = address.getAddressName();
			if (addressName != null && addressName.trim().length() > 0) {
				locationAndCreatedTime.append(addressName);
				locationAndCreatedTime.append(", ");
			}
			
		}
		locationAndCreatedTime.append(VeeUtils.getTimeAgo(this.postCreateTime));
		return locationAndCreatedTime.toString();
	}
	
	/**
	 * Requires a non-null address, and appends the name and ", " with no check, so a blank name
	 * still produces a leading ", " before the time text.
	 */
	public String getLocationAndCreatedTimeForpost() {
		StringBuffer locationAndCreatedTime = new StringBuffer();		
			locationAndCreatedTime.append(address.getAddressName());
			locationAndCreatedTime.append(", ");
					
		locationAndCreatedTime.append(VeeUtils.getTimeAgo(this.postCreateTime));
		return locationAndCreatedTime.toString();
	}
	
	
	
}
