/*
 * Jackson-mapped activity row that adds a message, comment time, user name, comment count and its
 * own profile image to the inherited UserDataBean fields. getLocationAndCreatedTime joins the
 * inherited address name with a relative age of commentCreateTime.
 */
package com.velvovex.boards.model;

import com.privaria.utils.VeeUtils;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for Data inside dataArr in json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityPostDataBean extends UserDataBean implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    private long commentCreateTime;

    private List<ActivityMessage> message;

    private String userName;
    private String commentCount = "";
    /**
     * Defaults to an empty string, so ActivityPostAdapter's length check sees no picture, rather
     * than null, when the JSON omits it; the overridden getter and setter use this field, not the
     * parent's.
     */
    private String profileImage = "";

    @Override
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getLocationAndCreatedTime() {
        StringBuffer locationAndCreatedTime = new StringBuffer();
        String addreesName = address != null ? address.getAddressName() : null;
        // Blank or missing names add nothing: an address named Paris yields "Paris, " followed by
        // the age text, while a name of only spaces yields the age text alone.
        if (addreesName != null && addreesName.trim().length() > 0) {
            locationAndCreatedTime.append(addreesName);
            locationAndCreatedTime.append(", ");
        }
        locationAndCreatedTime
                .append(VeeUtils.getTimeAgo(commentCreateTime));
        return locationAndCreatedTime.toString();
    }

    @Override
    public String getProfileImage() {
        return profileImage;
    }

    public List<ActivityMessage> getMessage() {
        return message;
    }

    public void setMessage(List<ActivityMessage> message) {
        this.message = message;
    }

    public long getCommentCreateTime() {
        return commentCreateTime;
    }

    public void setCommentCreateTime(long commentCreateTime) {
        this.commentCreateTime = commentCreateTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

}
