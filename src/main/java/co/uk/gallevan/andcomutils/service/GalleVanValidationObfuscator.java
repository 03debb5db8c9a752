package co.uk.gallevan.andcomutils.service;

import com.android.vending.licensing.StandardAESObfuscator;
import com.android.vending.licensing.ValidationException;

public class GalleVanValidationObfuscator extends StandardAESObfuscator {

	private static final byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public GalleVanValidationObfuscator() {
		super(key);
	}
	
	/**
	 * Standalone round-trip check: it encodes a sample string with the same key, prints it, then
	 * decodes and prints it. A ValidationException is printed, not rethrown.
	 */
	public static void main(String[] args) {
		try {
			StandardAESObfuscator aesObfuscator = new StandardAESObfuscator(key);
			String test = "Test this!";
			String obsString = aesObfuscator.obfuscate(test);
			System.out.println(obsString);
			
			String unobsString = aesObfuscator.unobfuscate(obsString);
			System.out.println(unobsString);
			
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
