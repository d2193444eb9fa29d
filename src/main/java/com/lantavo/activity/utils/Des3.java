/*
 * Wraps a shared decrypter so the older screens decode server replies the same way the current
 * version does.
 */
package com.lantavo.activity.utils;

import app.util.DesCipher;

/**
 * The encoding of the server's replies: triple DES (CBC, PKCS5) over Base64, with the key and IV
 * of app.util.DesCipher, which the current version uses for the same protocol.
 */
public class Des3 {

	/**
	 * The plain text of an encoded reply; throws when the text is not such a reply.
	 */
	public static String decode(String encryptText) throws Exception {
		return DesCipher.decrypt(encryptText);
	}
}
