package com.velvovex.search.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A short view of a user (a common friend): the name and the picture URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInformationLite implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
