package com.velvovex.location.tracing.dtos;

import com.velvovex.search.dtos.SocialInfo;
import com.velvovex.search.dtos.UserInformationLite;
import com.velvovex.search.dtos.UserSocialInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user's social profile as seen by the viewer: items by category ("Musician/band", "Movie",
 * "Food/beverages"), the friends both have and the interests both share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSocialInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, List<SocialInfo>> socialInfo;

	private List<UserInformationLite> commonfriends;

	private List<UserSocialInfo> commonSocialInfo;

	public Map<String, List<SocialInfo>> getSocialInfo() {
		return socialInfo;
	}

	public void setSocialInfo(Map<String, List<SocialInfo>> socialInfo) {
		this.socialInfo = socialInfo;
	}

	public List<UserInformationLite> getCommonfriends() {
		return commonfriends;
	}

	public void setCommonfriends(List<UserInformationLite> commonfriends) {
		this.commonfriends = commonfriends;
	}

	public List<UserSocialInfo> getCommonSocialInfo() {
		return commonSocialInfo;
	}

	public void setCommonSocialInfo(List<UserSocialInfo> commonSocialInfo) {
		this.commonSocialInfo = commonSocialInfo;
	}
}
