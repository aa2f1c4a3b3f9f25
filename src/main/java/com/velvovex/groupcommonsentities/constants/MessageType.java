/*
 * Who authored a message: a member or the Vee groups admin.
 */
package com.velvovex.groupcommonsentities.constants;

public enum MessageType {
    MEMBER,VEE_GROUPS_ADMIN
}
