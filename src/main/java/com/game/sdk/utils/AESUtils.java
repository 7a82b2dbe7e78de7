/*
 * Wraps javax.crypto AES. Keys come from SHA-1 over a password, from SHA-1 over a key array plus a
 * seed, or from a random 128-bit generator, and encrypt and decrypt run the cipher in a single
 * doFinal call. Each method catches exceptions and returns null instead of throwing.
 */
package com.game.sdk.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("NewApi")
public class AESUtils {
	private AESUtils() {
	}

	private static final String ALGORITHM = "AES";

	public static SecretKey createKey(String password) {
		SecretKey secretKey = null;
		try {
			byte[] data = password.getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			data = sha.digest(data);
			// A SHA-1 digest is 20 bytes; keeping the first 16 gives a 128-bit AES key.
			data = Arrays.copyOf(data, 16);
			secretKey = new SecretKeySpec(data, ALGORITHM);
		} catch (Exception e) {
			Log.e("catch", "err", e);
		}
		return secretKey;
	}

	public static SecretKey createKey(byte[] key, String seed) {
		SecretKey secretKey = null;
		try {
			// Arrays.toString turns the bytes into text before hashing, so {1, 2} with seed "x"
			// hashes the string "[1, 2]x".
			byte[] salt = (Arrays.toString(key) + seed).getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			salt = sha.digest(salt);
			salt = Arrays.copyOf(salt, 16);
			secretKey = new SecretKeySpec(salt, ALGORITHM);
		} catch (Exception e) {
		}
		return secretKey;
	}

	public static byte[] decrypt(String password, byte[] data) {
		try {
			// The bare name "AES" leaves mode and padding to the provider default, so encrypting
			// and decrypting sides must resolve to the same settings.
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// If createKey returned null, init throws and this method returns null.
			cipher.init(Cipher.DECRYPT_MODE, createKey(password));
			byte[] decryptedData = cipher.doFinal(data);
			return decryptedData;
		} catch (Exception e) {
			return null;
		}
	}

	// 解密
	public static byte[] decrypt(SecretKey key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A null data array skips the cipher and falls through to return null.
			if (data != null) {
				byte[] decryptedData = cipher.doFinal(data);
				return decryptedData;
			}
		} catch (Exception e) {
			Log.e("catch", "err", e);
		}
		return null;
	}

	// 加密
	public static byte[] encrypt(SecretKey key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedData = cipher.doFinal(data);
			return encryptedData;
		} catch (Exception e) {
			Log.e("catch", "err", e);
			return null;
		}
	}

	// 生成密钥
	public static SecretKey generateKey() {
		SecretKey secretKey = null;
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
			keyGenerator.init(128);
			secretKey = keyGenerator.generateKey();
		} catch (Exception e) {
		}
		return secretKey;
	}
}
