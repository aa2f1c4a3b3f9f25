package com.velvovex.listeners;

import com.velvovex.models.MessageStatus;

import java.util.Map;

/**
 * Chat content events.
 */
public interface VeeChatSDKMessageListener {

    /** A chat message arrived; message is the ChatMessage JSON (same as the broadcast extra "chat_message"). */
    void onChatMessageRecieved(String message);

    /** A chat state arrived: keys "userMongoId" and "state" (active, composing, paused, inactive, gone). */
    void onUserTyping(Map<String, String> message);

    /** The delivery state of a message sent from this device changed; xmlMessage is the stanza. */
    void onChatMessageDeliveryStatus(String xmlMessage, MessageStatus s);

    /** A presence arrived: keys "userMongoId" and "status" ("online" or "offline"). */
    void userPresenceStateUpdates(Map<String, String> message);
}
