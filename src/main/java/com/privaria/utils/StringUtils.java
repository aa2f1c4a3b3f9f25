package com.privaria.utils;

/**
 * Blank checks for text: null, empty and whitespace-only count as blank.
 */
public class StringUtils {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
