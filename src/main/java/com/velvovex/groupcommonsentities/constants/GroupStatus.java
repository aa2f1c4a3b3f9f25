/*
 * Lifecycle states of a group, from pending to deleted.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupStatus {
    PENDING,ACTIVE,INACTIVE,DELETED
}
