package com.velvovex.location.tracing.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The header of a people-crossed list: a title, the activity name shown in the action bar, the
 * body text of the header row and its background colour as "#AARRGGBB" or "#RRGGBB".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeaderInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String activityName;

	private String body;

	private String backgroundColor;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
