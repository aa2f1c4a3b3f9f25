package com.velvovex.search.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One item of a user's social profile (a band, a movie, a food): its name and picture URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String url;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
