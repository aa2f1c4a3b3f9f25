package com.privaria.model.deviceregistration;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body sent to register the device's push id for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceReqestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String deviceType;
    private String deviceId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
