package com.velvovex.boards.model;

/**
 * Enum value For the ConPost And Comment
 */
public enum ConPostAndCommentEnum {
    /**
     * ConPostAndCommentEnum.COMMENT
     */
    COMMENT,
    /**
     * ConPostAndCommentEnum.POST
     */
    POST
}
