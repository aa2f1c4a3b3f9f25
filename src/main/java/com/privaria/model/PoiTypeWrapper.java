package com.privaria.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The kinds of POI a user can ask to add.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PoiTypeWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> poiTypes;

    public List<String> getPoiTypes() {
        return poiTypes;
    }

    public void setPoiTypes(List<String> poiTypes) {
        this.poiTypes = poiTypes;
    }
}
