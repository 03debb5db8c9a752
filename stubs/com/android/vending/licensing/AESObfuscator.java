/*
 * Stand-in for the Android licensing library's AESObfuscator, which no registry serves under this
 * package. The AES key is derived (PBKDF2) from the salt, the application id and the device id, so
 * text stored by one app on one device can't be restored by another.
 */
package com.android.vending.licensing;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator extends StandardAESObfuscator {

	private static final int ITERATIONS = 1024;
	private static final int KEY_BITS = 128;

	/**
	 * @param deviceId may be null (no ANDROID_ID, e.g. under Robolectric): it then counts as ""
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		super(deriveKey(salt, applicationId, deviceId));
	}

	private static SecretKey deriveKey(byte[] salt, String applicationId, String deviceId) {
		String password = (applicationId == null ? "" : applicationId) + "|" + (deviceId == null ? "" : deviceId);
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
			return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
}
