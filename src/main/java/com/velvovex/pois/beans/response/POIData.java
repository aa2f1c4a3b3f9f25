/*
 * Holds one point of interest for responses: id, name, Location, distances in meters, visible
 * entity types, parent city name and id, last activity text and several Boolean flags. Every field
 * is a plain property with a getter and setter. Nothing is validated or derived, so distances and
 * flags are exactly what the producer set.
 */
package com.velvovex.pois.beans.response;

import com.velvovex.conversation.service.beans.Location;
import com.velvovex.homescreen.dtos.EntityType;

import java.util.List;

public class POIData {

	private String poiId;
	private String name;
	private Location location;

	/**
	 * Starts true, while isHeader and isBidEnabled start false. isJoined and isDefault have no
	 * initializer and stay null until set, so unboxing them to boolean throws
	 * NullPointerException.
	 */
	private Boolean canContribute = true;
	private Boolean isJoined;
	private Boolean isHeader = false;
	private Boolean isBidEnabled = false;
	private Boolean isDefault;

	/**
	 * Both distances are nullable Integer values in meters; they stay null until set, which is not
	 * the same as 0.
	 */
	private Integer distanceInMeters;
	private Integer visibilityDistanceInMeters;

	private List<EntityType> visibleEntityTypes;
	/**
	 * City name and id are independent strings; setting one does not update the other.
	 */
	private String cityPOIName;
	private String cityPOIId;
	private String lastActivity;
	

	public String getCityPOIName() {
		return cityPOIName;
	}

	public void setCityPOIName(String cityPOIName) {
		this.cityPOIName = cityPOIName;
	}

	public String getCityPOIId() {
		return cityPOIId;
	}

	public void setCityPOIId(String cityPOIId) {
		this.cityPOIId = cityPOIId;
	}

	public Boolean getIsBidEnabled() {
		return isBidEnabled;
	}

	public void setIsBidEnabled(Boolean isBidEnabled) {
		this.isBidEnabled = isBidEnabled;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<EntityType> getVisibleEntityTypes() {
		return visibleEntityTypes;
	}

	public void setVisibleEntityTypes(List<EntityType> visibleEntityTypes) {
		this.visibleEntityTypes = visibleEntityTypes;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Boolean getCanContribute() {
		return canContribute;
	}

	public void setCanContribute(Boolean canContribute) {
		this.canContribute = canContribute;
	}

	public Boolean getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(Boolean isJoined) {
		this.isJoined = isJoined;
	}

	public Boolean getIsHeader() {
		return isHeader;
	}

	public void setIsHeader(Boolean isHeader) {
		this.isHeader = isHeader;
	}

	public Integer getDistanceInMeters() {
		return distanceInMeters;
	}

	public void setDistanceInMeters(Integer distanceInMeters) {
		this.distanceInMeters = distanceInMeters;
	}

	public Integer getVisibilityDistanceInMeters() {
		return visibilityDistanceInMeters;
	}

	public void setVisibilityDistanceInMeters(Integer visibilityDistanceInMeters) {
		this.visibilityDistanceInMeters = visibilityDistanceInMeters;
	}

	public String getLastActivity() {
		return lastActivity;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}
	
	
}
