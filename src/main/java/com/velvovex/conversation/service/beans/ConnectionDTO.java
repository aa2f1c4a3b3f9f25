package com.velvovex.conversation.service.beans;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply to a connection request, accept or reject; clientResponseMessage is shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clientResponseMessage;

    public String getClientResponseMessage() {
        return clientResponseMessage;
    }

    public void setClientResponseMessage(String clientResponseMessage) {
        this.clientResponseMessage = clientResponseMessage;
    }
}
