/*
 * Outcomes of a group operation: automatic, or pending, accepted or rejected by a group admin, a
 * Vee admin or the user.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupOperationProcessingModes {
    AUTO_ACCEPTED,
    AUTO_REJECTED,
    GROUP_ADMIN_PENDING,
    GROUP_ADMIN_ACCEPTED,
    GROUP_ADMIN_REJECTED,
    VEE_ADMIN_PENDING,
    VEE_ADMIN_ACCEPTED,
    VEE_ADMIN_REJECTED,
    USER_PENDING,
    USER_ACCEPTED,
    USER_REJECTED
}
