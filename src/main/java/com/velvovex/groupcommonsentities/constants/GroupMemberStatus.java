/*
 * Lifecycle states of a group membership, from pending to deleted.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupMemberStatus {
    PENDING,ACTIVE,REJECTED,BLOCKED,DELETED
}
