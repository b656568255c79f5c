/*
 * Computes lowercase hex MD5 strings with one digest and one builder shared across calls. md5 is
 * synchronized because both objects are reset and reused, and concurrent calls would mix their
 * data.
 */
package com.dorvazo.kinside.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KMd5Util {

	private final static String TAG = "MD5Util";

	private static MessageDigest sMd5MessageDigest;
	private static StringBuilder sStringBuilder;

	static {
		try {
			sMd5MessageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Impossible
		}
		sStringBuilder = new StringBuilder();
	}

	public static synchronized String md5(String inputString) {

		sMd5MessageDigest.reset();
		// getBytes uses the platform default charset, so results can differ from Security.getMD5
		// called with another charset.
		sMd5MessageDigest.update(inputString.getBytes());
		byte[] result = sMd5MessageDigest.digest();

		sStringBuilder.setLength(0);
		for (int index = 0; index < result.length; index++) {
			// change the byte to positive int of [0,255]
			int number = result[index] & 0xff;
			String str = Integer.toHexString(number);
			// Pads bytes below 0x10 to two digits, so 0x0a gives "0a", not "a".
			if (number < 0x10)
				sStringBuilder.append("0");
			sStringBuilder.append(str);
		}

		return sStringBuilder.toString();
	}
}
