/*
 * Stand-in for the AES obfuscator with a fixed key that the maker's validation code extends; the
 * original can't be had. A real AES round trip: AES/GCM with a fresh random IV per call, written as
 * Base64 of IV followed by cipher text. GCM's tag makes text from another key, or changed text,
 * fail with ValidationException.
 */
package com.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandardAESObfuscator implements Obfuscator {

	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final SecretKey key;

	/**
	 * @param key the AES key itself: 16, 24 or 32 bytes
	 */
	public StandardAESObfuscator(byte[] key) {
		this(new SecretKeySpec(key, "AES"));
	}

	protected StandardAESObfuscator(SecretKey key) {
		this.key = key;
	}

	@Override
	public String obfuscate(String original) {
		if (original == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(original.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			// AES/GCM is part of every Java platform; failing here means a broken key.
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public String unobfuscate(String obfuscated) throws ValidationException {
		if (obfuscated == null) {
			return null;
		}
		byte[] in;
		try {
			in = Base64.getDecoder().decode(obfuscated);
		} catch (IllegalArgumentException e) {
			throw new ValidationException("Not obfuscated text: " + e.getMessage(), e);
		}
		if (in.length < IV_LENGTH + TAG_BITS / 8) {
			throw new ValidationException("Obfuscated text too short");
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new ValidationException("Unable to unobfuscate: " + e.getMessage(), e);
		}
	}
}
