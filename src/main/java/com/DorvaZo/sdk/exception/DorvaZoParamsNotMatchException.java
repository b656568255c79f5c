/*
 * Checked exception with only a message, so every caller must catch or declare it.
 */
package com.DorvaZo.sdk.exception;

/**
 * Thrown by the platform beans when the params the engine added for a call do not match what the
 * call needs.
 */
public class DorvaZoParamsNotMatchException extends Exception {

	private static final long serialVersionUID = 1L;

	public DorvaZoParamsNotMatchException(String message) {
		super(message);
	}
}
