/*
 * Reactions a member can give a message: like, dislike or neutral.
 */
package com.velvovex.groupcommonsentities.constants;

public enum  MessageActions {
    LIKE,
    DISLIKE,
    NEUTRAL

}
