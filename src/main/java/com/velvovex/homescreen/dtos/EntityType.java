/*
 * Lists the three kinds of entity: people, tribes and conversations.
 */
package com.velvovex.homescreen.dtos;

public enum EntityType {
    PEOPLE,
    TRIBES,
    CONVERSATION;

}
