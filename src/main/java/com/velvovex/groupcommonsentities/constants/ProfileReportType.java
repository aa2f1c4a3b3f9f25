/*
 * Targets that can be reported: a group, a user or a message.
 */
package com.velvovex.groupcommonsentities.constants;

public enum  ProfileReportType {
    GROUP, USER, MESSAGE
}
