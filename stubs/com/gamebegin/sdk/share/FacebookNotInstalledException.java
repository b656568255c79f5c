// Stand-in for gamebegin's exception for a device without the Facebook app.
package com.gamebegin.sdk.share;

public class FacebookNotInstalledException extends Exception {

	private static final long serialVersionUID = 1L;

	public FacebookNotInstalledException(String message) {
		super(message);
	}
}
