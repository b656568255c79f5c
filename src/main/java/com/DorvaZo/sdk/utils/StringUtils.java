/*
 * Offers one static helper that tests a string for null or whitespace-only content.
 */
package com.DorvaZo.sdk.utils;

/**
 * String checks used before values are handed to the analytics SDKs.
 */
public class StringUtils {

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
