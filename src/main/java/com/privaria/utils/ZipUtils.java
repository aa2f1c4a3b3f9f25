package com.privaria.utils;

import java.io.File;

/**
 * File tree helpers.
 */
public class ZipUtils {

	/**
	 * Deletes dir with everything below it (a plain file is deleted as well). Returns true when
	 * nothing is left.
	 */
	public static boolean deleteDirectory(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
		return dir.delete();
	}
}
