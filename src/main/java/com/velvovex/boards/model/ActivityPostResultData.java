package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for The result from the json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityPostResultData implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Root wrapper: the JSON holds result, which in turn holds data and response_code.
     */
    ActivityPostResult result;

    public ActivityPostResult getResult() {
        return result;
    }

    public void setResult(ActivityPostResult result) {
        this.result = result;
    }
}
