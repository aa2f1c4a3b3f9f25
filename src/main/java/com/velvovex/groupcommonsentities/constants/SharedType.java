/*
 * Kinds of content that can be shared: people, tribes, conversations or the blog.
 */
package com.velvovex.groupcommonsentities.constants;

public enum SharedType {

  PEOPLE, TRIBES, CONVERSATION, VEE_BLOG

}
