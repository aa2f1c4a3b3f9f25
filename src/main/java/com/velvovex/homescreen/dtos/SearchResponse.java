package com.velvovex.homescreen.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Search result header values; selfFollowCount is the user's own follower count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String selfFollowCount;

    public String getSelfFollowCount() {
        return selfFollowCount;
    }

    public void setSelfFollowCount(String selfFollowCount) {
        this.selfFollowCount = selfFollowCount;
    }
}
