// Stand-in for CleverTap's CleverTapPermissionsNotSatisfied: CleverTapAPI.getInstance's "permissions
// missing" error. The stand-in sends nothing, so needs no permission and never throws it.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
