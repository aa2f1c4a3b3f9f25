/*
 * Jackson-mapped post row that extends UserDataBean with a user name, post comment text and its
 * own profile image, and formats a location-and-age line from the inherited address and
 * postCreateTime.
 */
package com.velvovex.boards.model;

import com.privaria.utils.VeeUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for Data inside postArr in json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPostDataBean extends UserDataBean implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * userName
     */
    private String userName;

    /**
     * Defaults to an empty string when the JSON omits it.
     */
    private String postComment = "";

    /**
     * profileImage
     */
    private String profileImage = "";

    @Override
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * @return userName
     */
    public String getUsername() {
        return userName;
    }

    /**
     * @param username set userName
     */
    public void setUsername(String username) {
        // Because the setter is named setUsername, Jackson fills userName from the JSON key
        // username.
        userName = username;
    }

    @Override
    public String getLocationAndCreatedTime() {
        StringBuffer locationAndCreatedTime = new StringBuffer();
        // Unlike ActivityPostDataBean, the name and comma are always added, with no check for a
        // missing or blank address, so address must be set before this is called.
        locationAndCreatedTime.append(address.getAddressName());
        locationAndCreatedTime.append(", ");
        locationAndCreatedTime.append(VeeUtils.getTimeAgo(postCreateTime));
        return locationAndCreatedTime.toString();
    }


    public String getPostComment() {
        return postComment;
    }

    public void setPostComment(String postComment) {
        this.postComment = postComment;
    }

    @Override
    public String getProfileImage() {
        return profileImage;
    }

}
