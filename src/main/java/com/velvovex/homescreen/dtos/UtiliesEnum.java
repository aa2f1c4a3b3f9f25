package com.velvovex.homescreen.dtos;

/**
 * Keys, by name, of CommonResponse.data.
 */
public enum UtiliesEnum {
    LIKE_COUNT,
    COMMENT_COUNT,
    MEMBER_COUNT,
    POST_COUNT,
    FOLLOWERS_COUNT,
    PROFESSION,
    EDUCATION
}
