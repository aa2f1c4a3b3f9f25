package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for the result inside the json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityPostResult extends UserDataBean implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, and Jackson fills it through setData.
     */
    ActivityPostData data;

    /**
     * The underscored accessor names make Jackson use the JSON key response_code as written. The
     * value is zero when absent.
     */
    int response_code;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public ActivityPostData getData() {
        return data;
    }

    public void setData(ActivityPostData data) {
        this.data = data;
    }


}
