package com.velvovex.search.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One social item together with its category: key is the category ("Movie"), value the item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSocialInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String value;

	private String url;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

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
