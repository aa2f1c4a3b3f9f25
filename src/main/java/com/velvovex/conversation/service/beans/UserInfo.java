/*
 * Serializable holder for a user's id, user name, display text, profile image and an Integer
 * viewability flag. Every field starts null and is set only through its plain setter, so callers
 * must expect nulls until each one is filled.
 */
package com.velvovex.conversation.service.beans;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    private String userName;
    private String displayString;
    private String profileImage;

    /**
     * Boxed Integer rather than boolean, so it stays null until set; the shown code gives no
     * meaning to particular values.
     */
    private Integer isProfileViewable;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public Integer getIsProfileViewable() {
        return isProfileViewable;
    }

    public void setIsProfileViewable(Integer isProfileViewable) {
        this.isProfileViewable = isProfileViewable;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
