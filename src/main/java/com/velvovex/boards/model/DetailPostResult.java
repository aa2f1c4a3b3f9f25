package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for the result inside the json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPostResult implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the JSON has no data object.
     */
    DetailPostData data;

    /**
     * Zero when absent. The underscored accessors make Jackson use the key response_code.
     */
    int response_code;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public DetailPostData getData() {
        return data;
    }

    public void setData(DetailPostData data) {
        this.data = data;
    }

}
