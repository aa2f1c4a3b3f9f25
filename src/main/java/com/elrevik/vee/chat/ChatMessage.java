package com.elrevik.vee.chat;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A 1:1 chat message as the chat connection hands it on (JSON in the broadcast extra
 * "chat_message" and in VeeChatSDKMessageListener.onChatMessageRecieved).
 * fromId and toId are user ids (the local part of the chat address).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String fromId;
    private String toId;
    private String message;
    private long timeInMilli;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeInMilli() {
        return timeInMilli;
    }

    public void setTimeInMilli(long timeInMilli) {
        this.timeInMilli = timeInMilli;
    }
}
