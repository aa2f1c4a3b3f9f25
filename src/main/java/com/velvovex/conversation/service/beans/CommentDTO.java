package com.velvovex.conversation.service.beans;

import com.velvovex.media.service.dto.MediaDTO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A comment on a post, or an answer option of a question post. userAction is the current user's
 * action on it ("like" when voted for).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commentId;
    private String postId;
    private String userId;
    private String comment;
    private Boolean isAnnoyomous;
    private int upvote;
    private String userAction;
    private List<MediaDTO> medias;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getIsAnnoyomous() {
        return isAnnoyomous;
    }

    public void setIsAnnoyomous(Boolean isAnnoyomous) {
        this.isAnnoyomous = isAnnoyomous;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public List<MediaDTO> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaDTO> medias) {
        this.medias = medias;
    }
}
