package com.privaria.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to add a POI: the user asking, the POI's name and its type.
 */
public class JoinRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The request body, {"userId":..,"name":..,"type":..}; null values are left out.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("name", name);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
