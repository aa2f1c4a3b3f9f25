package com.privaria.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body sent to register the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userEmail;

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
