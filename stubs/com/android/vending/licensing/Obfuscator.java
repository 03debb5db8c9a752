/*
 * Stand-in for the Android licensing library's obfuscator interface, which no registry serves
 * under this package: it hides stored text from casual reading and editing.
 */
package com.android.vending.licensing;

public interface Obfuscator {

	/**
	 * @return the text in hidden form; null stays null
	 */
	String obfuscate(String original);

	/**
	 * @return the original text; null stays null
	 * @throws ValidationException when the text was not made by an obfuscator with the same key,
	 * or was changed since
	 */
	String unobfuscate(String obfuscated) throws ValidationException;
}
