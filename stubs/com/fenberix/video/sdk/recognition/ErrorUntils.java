package com.fenberix.video.sdk.recognition;

/**
 * Stand-in for the voice service's recognition error texts: null for 0 (no error).
 */
public class ErrorUntils {

	public static String getErrorMsgs(int errorCode) {
		return errorCode == 0 ? null : "recognition error " + errorCode;
	}
}
