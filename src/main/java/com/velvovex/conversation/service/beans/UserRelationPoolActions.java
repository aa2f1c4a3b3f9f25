/*
 * Connection actions between users, each paired with a readable label that
 * getUserRelationPoolAction returns.
 */
package com.velvovex.conversation.service.beans;

public enum  UserRelationPoolActions {

    REQUEST_CONNECTION("Request Connection"),
    ACCEPT_CONNECTION("Accept Connection"),
    REJECT_CONNECTION("Reject Connection"),
    CONNECTION_IS_PENDING("Connection is Pending"),
    ALREADY_CONNECTED("Already Connected");

    private String userRelationPoolAction;

    UserRelationPoolActions(String userRelationPoolAction) {
        this.userRelationPoolAction = userRelationPoolAction;
    }



    public String getUserRelationPoolAction() {
        return userRelationPoolAction;
    }

    /**
     * Enum constants exist once per JVM, so changing a label here changes it for every caller of
     * that constant.
     */
    public void setUserRelationPoolAction(String userRelationPoolAction) {
        this.userRelationPoolAction = userRelationPoolAction;
    }
}
