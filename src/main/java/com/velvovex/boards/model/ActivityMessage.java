/*
 * Jackson-mapped piece of an activity message that skips unknown JSON keys; ActivityPostAdapter
 * passes a list of these to VeeUtils.setCustomFontToTv to build the message text.
 */
package com.velvovex.boards.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Data bean class for The message from the client
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityMessage implements Serializable {

    /**
     * serialVersionUID : UID to Serialize the object
     */
    private static final long serialVersionUID = 1L;

    private String displayString;

    /**
     * Kept as the int sent by the server; nothing here limits it to particular values.
     */
    private int isBoldRequired;

    private int position;

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public int getIsBoldRequired() {
        return isBoldRequired;
    }

    public void setIsBoldRequired(int isBoldRequired) {
        this.isBoldRequired = isBoldRequired;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
