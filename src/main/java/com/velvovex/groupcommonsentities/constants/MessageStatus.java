/*
 * Moderation states of a group message, from pending to deleted.
 */
package com.velvovex.groupcommonsentities.constants;

public enum MessageStatus {
    PENDING,ACCEPTED,REJECTED,DELETED
}
