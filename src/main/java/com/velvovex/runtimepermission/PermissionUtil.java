package com.velvovex.runtimepermission;

import android.content.pm.PackageManager;

/**
 * This class gathers utilities methods for permissions handling.
 *
 */
public abstract class PermissionUtil {

	/**
	 * Check that all given permissions have been granted by verifying that each entry in the
	 * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
	 *
	 * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if(grantResults.length < 1){
			// An empty array returns false rather than a vacuous true. A null array throws
			// NullPointerException at the length check.
			return false;
		}

		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			// One denial fails the whole check. For example, {GRANTED, DENIED} returns false.
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
