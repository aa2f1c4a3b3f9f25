package com.velvovex.homescreen.dtos;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One home screen tile (person, tribe or conversation). data holds counts and details keyed by
 * the UtiliesEnum names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private EntityType entityTypeEnum;
    private String entityName;
    private String imageUrl;
    private String city;
    private List<String> tags;
    private Map<String, String> data;

    public EntityType getEntityTypeEnum() {
        return entityTypeEnum;
    }

    public void setEntityTypeEnum(EntityType entityTypeEnum) {
        this.entityTypeEnum = entityTypeEnum;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
