// Stand-in for the Facebook SDK's dialog (connection) error.
package com.facebook.android;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
