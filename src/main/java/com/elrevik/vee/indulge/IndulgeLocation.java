package com.elrevik.vee.indulge;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The place of an indulge check-in: the picked place's name and POI id, and where the user was.
 * The coordinates stay null when the device has none stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndulgeLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String locationPoiId;
    private Double latitude;
    private Double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationPoiId() {
        return locationPoiId;
    }

    public void setLocationPoiId(String locationPoiId) {
        this.locationPoiId = locationPoiId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
