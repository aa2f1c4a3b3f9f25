/*
 * Jackson-mapped body of a post detail response: the post and comment rows, both as
 * DetailUserDataBean, plus the length limits and error text for posts and comments. Missing lists
 * stay null and missing limits read 0.
 */
package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean Class for main json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPostData implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Comments on the post; this is null, not empty, when the JSON has no commentArr key.
     */
    private List<DetailUserDataBean> commentArr;

    /**
     * commentMaxCharacterLimit
     */
    private int commentMaxCharacterLimit;

    /**
     * commentMinCharacterErrorMessage
     */
    private String commentMinCharacterErrorMessage;

    /**
     * commentMinCharacterLimit
     */
    private int commentMinCharacterLimit;

    /**
     * Post rows arrive as a list under postArr; it is null when the key is absent, so callers
     * check it before indexing.
     */
    private List<DetailUserDataBean> postArr;
    /**
     * postCharacterLimit
     */
    private int postCharacterLimit;

    public List<DetailUserDataBean> getPostArr() {
        return postArr;
    }

    public void setPostArr(List<DetailUserDataBean> postArr) {
        this.postArr = postArr;
    }


    public List<DetailUserDataBean> getCommentArr() {
        return commentArr;
    }

    public void setCommentArr(List<DetailUserDataBean> commentArr) {
        this.commentArr = commentArr;
    }

    public int getPostCharacterLimit() {
        return postCharacterLimit;
    }

    public void setPostCharacterLimit(int postCharacterLimit) {
        this.postCharacterLimit = postCharacterLimit;
    }

    /**
     * The minimum, the maximum and the minimum error text are stored exactly as sent; nothing in
     * this class compares them or builds the message from the numbers.
     */
    public int getCommentMinCharacterLimit() {
        return commentMinCharacterLimit;
    }

    public void setCommentMinCharacterLimit(int commentMinCharacterLimit) {
        this.commentMinCharacterLimit = commentMinCharacterLimit;
    }

    public int getCommentMaxCharacterLimit() {
        return commentMaxCharacterLimit;
    }

    public void setCommentMaxCharacterLimit(int commentMaxCharacterLimit) {
        this.commentMaxCharacterLimit = commentMaxCharacterLimit;
    }

    public String getCommentMinCharacterErrorMessage() {
        return commentMinCharacterErrorMessage;
    }

    public void setCommentMinCharacterErrorMessage(
            String commentMinCharacterErrorMessage) {
        this.commentMinCharacterErrorMessage = commentMinCharacterErrorMessage;
    }

}
