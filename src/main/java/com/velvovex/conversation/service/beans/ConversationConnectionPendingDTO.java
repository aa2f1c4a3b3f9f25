package com.velvovex.conversation.service.beans;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A pending request to connect, made by a user over a conversation post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationConnectionPendingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String toUserId;
    private String postId;
    private String displayName;
    private String displayPic;
    private String spaceName;
    private String participateConversationMessage;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayPic() {
        return displayPic;
    }

    public void setDisplayPic(String displayPic) {
        this.displayPic = displayPic;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getParticipateConversationMessage() {
        return participateConversationMessage;
    }

    public void setParticipateConversationMessage(String participateConversationMessage) {
        this.participateConversationMessage = participateConversationMessage;
    }
}
