/*
 * Who may see a group, by audience, location radius or membership.
 */
package com.velvovex.groupcommonsentities.constants;

public enum GroupVisibility {

    ALL,FIX_RADIUS_IN_CURRENT_LOCATION,FIX_RADIUS_IN_SELECTED_LOCATIONS,VEE_CONNECTIONS_ONLY,INVITED_MEMBERS,MEMBERS
}
