package com.velvovex.userdatacommon.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The search and privacy settings of one user, as sent to the user data service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String userId;

	private SearchOptions searchOptions;

	private PrivacySettings privacySettings;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public SearchOptions getSearchOptions()
	{
		return searchOptions;
	}

	public void setSearchOptions(SearchOptions searchOptions)
	{
		this.searchOptions = searchOptions;
	}

	public PrivacySettings getPrivacySettings()
	{
		return privacySettings;
	}

	public void setPrivacySettings(PrivacySettings privacySettings)
	{
		this.privacySettings = privacySettings;
	}
}
