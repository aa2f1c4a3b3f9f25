package com.velvovex.location.tracing.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A place as display text ("Near Main Street"). Not the same class as the lat/lon Location of
 * the groups entities.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
