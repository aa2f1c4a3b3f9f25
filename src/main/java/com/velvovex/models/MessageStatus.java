package com.velvovex.models;

/**
 * Delivery state of a 1:1 chat message.
 * PENDING: not handed to the chat server yet (no connection);
 * SENT: handed to the chat server;
 * DELIVERED: the receiver's device acknowledged it (XEP-0184 receipt), also used for received messages.
 */
public enum MessageStatus {
    PENDING, SENT, DELIVERED
}
