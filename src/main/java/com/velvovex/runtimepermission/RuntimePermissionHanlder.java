package com.velvovex.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for dangerous permissions one at a time. The answer comes back to the
 * activity's onRequestPermissionsResult with the request code given here.
 */
public class RuntimePermissionHanlder {

	private static RuntimePermissionHanlder instance;

	private RuntimePermissionHanlder() {
	}

	public static synchronized RuntimePermissionHanlder getInstance() {
		if (instance == null) {
			instance = new RuntimePermissionHanlder();
		}
		return instance;
	}

	public boolean isPermissionGranted(Activity activity, String permission) {
		return PermissionUtil.verifyPermissions(new int[] { ContextCompat.checkSelfPermission(activity, permission) });
	}

	/**
	 * Asks for permission. When the user turned it down before, a dialog (titleStringRes,
	 * explanationStringRes) explains why it is needed first, and OK asks again; Cancel drops the
	 * request.
	 */
	public void requestPermissions(final Activity activity, final String permission, int explanationStringRes,
			final int requestCode, int titleStringRes) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			new AlertDialog.Builder(activity)
					.setTitle(titleStringRes)
					.setMessage(explanationStringRes)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}
}
