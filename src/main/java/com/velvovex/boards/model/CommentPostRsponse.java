package com.velvovex.boards.model;

import java.io.Serializable;

/**
 * Data bean class for the response to a comment post
 */

public class CommentPostRsponse implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    CommentResult result;

    public CommentResult getResult() {
        return result;
    }

    public void setResult(CommentResult result) {
        this.result = result;
    }
}
