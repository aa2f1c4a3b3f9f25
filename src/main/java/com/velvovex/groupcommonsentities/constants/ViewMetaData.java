package com.velvovex.groupcommonsentities.constants;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Paging of a list request: the page asked for, and in a reply the page served. Pages count from
 * 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return "ViewMetaData [pageIndex=" + pageIndex + "]";
    }
}
