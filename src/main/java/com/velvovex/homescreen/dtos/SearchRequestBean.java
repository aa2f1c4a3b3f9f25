package com.velvovex.homescreen.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Search request: the typed text, the user and, when known, the user's position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String query;
    private String userId;
    private Double lat;
    private Double lon;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
