package com.velvovex.conversation.service.beans;

import com.velvovex.media.service.dto.MediaDTO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body sent to create a post. audioUrl, frequency and commentDTOs use the same wire keys
 * ("au", "f", "cds") as the post beans read back from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String poiId;
    private String postName;
    private PostType postType;
    private Boolean isAnnoyomous;
    private List<MediaDTO> medias;
    @JsonProperty("au")
    private String audioUrl;
    @JsonProperty("f")
    private Double frequency;
    @JsonProperty("cds")
    private List<CommentDTO> commentDTOs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public PostType getPostType() {
        return postType;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public Boolean getIsAnnoyomous() {
        return isAnnoyomous;
    }

    public void setIsAnnoyomous(Boolean isAnnoyomous) {
        this.isAnnoyomous = isAnnoyomous;
    }

    public List<MediaDTO> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaDTO> medias) {
        this.medias = medias;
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
}
