/*
 * Social platforms that content can be shared to.
 */
package com.velvovex.groupcommonsentities.constants;

public enum SharedWith {

  WHATSAPP, FACEBOOK, TWITTER, GOOGLE, PINTEREST, INSTAGRAM, LINKEDIN

}
