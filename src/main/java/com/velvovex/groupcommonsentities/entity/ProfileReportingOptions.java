/*
 * Five fixed report categories, ABUSIVE through OTHER, with no attached data.
 */
package com.velvovex.groupcommonsentities.entity;

public enum ProfileReportingOptions {

    ABUSIVE,
    OFFENSIVE,
    SPAM,
    POOR,
    OTHER;

}
