package com.mivenia.http.secret;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the password kept in the local settings. AES with a fixed key, so the same text always
 * gives the same Base64 string and values saved in an earlier run can still be read back.
 */
public class AES {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Changing the mode or the key leaves every stored value unreadable: decrypt then returns "".
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"mivenia-teacher!".getBytes(UTF8), "AES");

	/**
	 * Returns the Base64 text of the encrypted value, or "" when encryption is unavailable.
	 */
	public static String encrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			// NO_WRAP gives a single line with no newline, and decrypt decodes with the same flag.
			// A null plain throws, because only GeneralSecurityException is caught.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return "";
		}
	}

	/**
	 * Reverses encrypt; returns "" for text that encrypt did not produce.
	 */
	public static String decrypt(String encrypted) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
		} catch (GeneralSecurityException e) {
			return "";
		} catch (IllegalArgumentException e) {
			// Base64.decode throws this for text that is not valid Base64.
			return "";
		}
	}
}
