package com.velvovex.boards.model;

import java.io.Serializable;

/**
 * A post or comment written while offline, kept in a file until it can be sent. postId is the
 * commented post (comments only); picturePath a picture to upload with it.
 */
public class OfflinePostsAndCommentsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ConPostAndCommentEnum conPostAndCommentEnum;
    private String postId;
    private String postText;
    private boolean anon;
    private String picturePath;

    public ConPostAndCommentEnum getConPostAndCommentEnum() {
        return conPostAndCommentEnum;
    }

    public void setConPostAndCommentEnum(ConPostAndCommentEnum conPostAndCommentEnum) {
        this.conPostAndCommentEnum = conPostAndCommentEnum;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public boolean isAnon() {
        return anon;
    }

    public void setAnon(boolean anon) {
        this.anon = anon;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
