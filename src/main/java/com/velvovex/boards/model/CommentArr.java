package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for Data inside commentArr in json object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentArr extends DetailUserDataBean implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

}
