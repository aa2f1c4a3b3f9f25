/*
 * Group list views: recommended groups or the user's own.
 */
package com.velvovex.groupcommonsentities.constants;

public enum View {
    RECOMMENDED,MINE
}
