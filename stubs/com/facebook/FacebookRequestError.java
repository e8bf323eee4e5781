// Stand-in for the Facebook SDK 3.x FacebookRequestError (not the real SDK): the error a failed Response carries.
package com.facebook;

public final class FacebookRequestError {
	/**
	 * Only a message, unlike the SDK's error, which also carries codes.
	 */
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
