package com.elrevik.vee.indulge;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An indulge check-in: who checked in where (for which saved POI), what they said about the
 * place, and the uploaded picture of the bill.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndulgeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String message;
    private String poiId;
    private String imageUrl;
    private IndulgeLocation indulgeLocation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public IndulgeLocation getIndulgeLocation() {
        return indulgeLocation;
    }

    public void setIndulgeLocation(IndulgeLocation indulgeLocation) {
        this.indulgeLocation = indulgeLocation;
    }
}
