package com.velvovex.location.tracing.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * When and where a user was last active, both as display text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLastActivityData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lastActiveDate;

	private Location location;

	public String getLastActiveDate() {
		return lastActiveDate;
	}

	public void setLastActiveDate(String lastActiveDate) {
		this.lastActiveDate = lastActiveDate;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
