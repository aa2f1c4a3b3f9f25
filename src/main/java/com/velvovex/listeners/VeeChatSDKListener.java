package com.velvovex.listeners;

/**
 * Connection events of the chat socket.
 */
public interface VeeChatSDKListener {

    /** The chat connection is up and logged in. */
    void onOpen();

    /** The chat connection went down: code 1000 = closed on purpose, 1006 = lost on an error. */
    void onClose(int code, String reason);

    /** Every incoming message stanza as raw XML. */
    void onTextMessage(String payload);
}
