/*
 * Jackson-mapped result of a comment request, holding the comment data with the server's response
 * code and text; unknown JSON keys are skipped.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for the result inside the comment response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentResult implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    CommentResultData data;
    /**
     * Jackson fills the underscored fields from the matching keys response_code and response_text
     * through their setters; the code is 0 when the key is absent.
     */
    int response_code;
    private String response_text;

    public CommentResultData getData() {
        return data;
    }

    public void setData(CommentResultData data) {
        this.data = data;
    }

    public String getResponse_text() {
        return response_text;
    }

    public void setResponse_text(String response_text) {
        this.response_text = response_text;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
