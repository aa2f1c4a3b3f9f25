/*
 * Jackson-mapped body of an activity post response: the post rows, plus whether post creation is
 * allowed and the post length limit.
 */
package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * data bean Class for main json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityPostData implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the JSON has no dataArr key, so callers check it before use.
     */
    private List<ActivityPostDataBean> dataArr;
    private boolean isPostCreationEnabled;
    private int postCharacterLimit;

    public boolean isPostCreationEnabled() {
        return isPostCreationEnabled;
    }

    /**
     * Because of the is prefix, Jackson fills this from the JSON key isPostCreationEnabled; it is
     * false when the key is absent.
     */
    public void setIsPostCreationEnabled(boolean isPostCreationEnabled) {
        this.isPostCreationEnabled = isPostCreationEnabled;
    }

    public int getPostCharacterLimit() {
        return postCharacterLimit;
    }

    public void setPostCharacterLimit(int postCharacterLimit) {
        this.postCharacterLimit = postCharacterLimit;
    }

    public List<ActivityPostDataBean> getDataArr() {
        return dataArr;
    }

    public void setDataArr(List<ActivityPostDataBean> dataArr) {
        this.dataArr = dataArr;
    }
}
