package com.velvovex.boards.model;

import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.media.service.dto.MediaDTO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of the user's own posts (MyPostData.dataArr). Wire keys "au", "f" and "cds" as in
 * RecommendedPostDataBean. playing and downloading are the list's audio state, kept by the app.
 * Location text comes from UserDataBean.getLocationAndCreatedTime, which allows a missing address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPostDataBean extends UserDataBean {

    private static final long serialVersionUID = 1L;

    private PostType postType;
    private String userAction;
    private String commentCount;
    private List<MediaDTO> medias;
    private List<String> keywords;
    @JsonProperty("au")
    private String audioUrl;
    @JsonProperty("f")
    private Double frequency;
    @JsonProperty("cds")
    private List<CommentDTO> commentDTOs;
    private boolean isPlaying;
    private boolean isDownloading;

    public PostType getPostType() {
        return postType;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<MediaDTO> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaDTO> medias) {
        this.medias = medias;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Double getFrequency() {
        return frequency;
    }

    public void setFrequency(Double frequency) {
        this.frequency = frequency;
    }

    public List<CommentDTO> getCommentDTOs() {
        return commentDTOs;
    }

    public void setCommentDTOs(List<CommentDTO> commentDTOs) {
        this.commentDTOs = commentDTOs;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }
}
