package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for result from json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPostResultData implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Root wrapper: the JSON holds result, which holds data and response_code.
     */
    DetailPostResult result;

    public DetailPostResult getResult() {
        return result;
    }

    public void setResult(DetailPostResult result) {
        this.result = result;
    }
}
