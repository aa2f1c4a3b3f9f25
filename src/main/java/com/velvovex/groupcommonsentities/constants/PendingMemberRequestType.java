/*
 * Whether a pending request is for a group or a connection.
 */
package com.velvovex.groupcommonsentities.constants;

public enum PendingMemberRequestType {
    GROUP,CONNECTION
}
