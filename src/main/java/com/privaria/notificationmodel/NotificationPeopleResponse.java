package com.privaria.notificationmodel;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Push payload about people or groups, with the same short keys as
 * com.velvovex.boards.model.NotificationResponse. serviceURL is the address to load the people from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationPeopleResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("h")
    private String header;
    @JsonProperty("m")
    private String message;
    @JsonProperty("i")
    private String notificationImage;
    @JsonProperty("uid")
    private String uId;
    private Integer groupId;
    private String serviceURL;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }
}
