/*
 * Group access kinds: open, local, selected locations or invitation only.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupTypes {

    OPEN,LOCAL,SELECTED_LOCATIONS,INVITATION_ONLY

}
