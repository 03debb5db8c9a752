/*
 * Stand-in for the Android licensing library's ValidationException, which no registry serves
 * under this package: thrown when obfuscated text can't be restored.
 */
package com.android.vending.licensing;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
