/*
 * Encrypts raw bytes and decrypts Base64 text with AES in ECB mode with PKCS7 padding. Both
 * directions build their SecretKeySpec from the same 32-byte array that key() returns. decrypt
 * expects the Base64 form that Utils.encryptIfPresent makes from encrypt's output.
 */
package com.day.song.common.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	public static String decrypt(String data) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted = Base64.decode(data, Base64.DEFAULT);

		byte[] rawKey = key();
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, toKey(rawKey));
		byte[] decrypted = cipher.doFinal(encrypted);

		// The plaintext bytes become text in the platform default charset, which matches
		// value.getBytes() on the encrypting side.
		return new String(decrypted);
	}

	private static byte[] key() {
		// placeholder for the 32-byte AES key
		byte[] raw = new byte[32];
		return raw;
	}

	public static byte[] encrypt(byte[] raw) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Key skeySpec = toKey(key());
		// This names the BC provider, so it throws NoSuchProviderException where that provider is
		// missing; decrypt uses the default provider lookup instead.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(raw);
	}

	private static Key toKey(byte[] raw) {
		return new SecretKeySpec(raw, "AES");
	}
}
