/*
 * Roles a member can hold within a group: owner, admin or member.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupMemberType {
    OWNER,ADMIN,MEMBER
}
