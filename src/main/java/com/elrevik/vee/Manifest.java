/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.elrevik.vee;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.elrevik.vee.permission.C2D_MESSAGE";
    }
}
