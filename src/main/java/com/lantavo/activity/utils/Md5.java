/*
 * Produces MD5 digests as 32 lowercase hex characters through MessageDigest: MD5 hashes a string's
 * UTF-8 bytes, getMd5ByFile streams a file in 8192-byte chunks, and both format the 16-byte digest
 * with toHex.
 */
package com.lantavo.activity.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: of a text (passwords are sent this way) and of a file
 * (to compare a downloaded package with the server's md5Str).
 */
public class Md5 {

	/**
	 * A null text throws NullPointerException. An unavailable algorithm or encoding becomes an
	 * unchecked IllegalStateException, so callers need no try block.
	 */
	public static String MD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashing UTF-8 bytes keeps the digest the same on every device, whatever its default
			// charset.
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The file's digest; "" when it cannot be read.
	 */
	public static String getMd5ByFile(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The 0xf mask keeps sign extension of negative bytes out of the high nibble, for
			// example byte 0xAB gives "a" then "b". forDigit yields lowercase letters.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
