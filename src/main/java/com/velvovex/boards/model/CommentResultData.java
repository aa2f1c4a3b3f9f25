package com.velvovex.boards.model;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for the data inside the comment result
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentResultData implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    /**
     * Items bind as DetailUserDataBean, not CommentArr. The list is null when commentArr is
     * missing.
     */
    private List<DetailUserDataBean> commentArr;

    public List<DetailUserDataBean> getCommentArr() {
        return commentArr;
    }

    public void setCommentArr(List<DetailUserDataBean> commentArr) {
        this.commentArr = commentArr;
    }
}
