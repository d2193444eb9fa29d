/*
 * Encrypts text for the server with DesCipher and hands back its result. A null input or any
 * exception gives an empty string instead of an error. encode is an alias of encrypt.
 */
package app.util;

/**
 * How a password (and a device id) travels to the server: encrypted with {@link DesCipher}
 * (triple DES, CBC) and written as Base64.
 */
public class PasswordCrypto {

    /**
     * The encrypted text; an empty string when the text is null or cannot be encrypted.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            return DesCipher.encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encode(String text) {
        return encrypt(text);
    }
}
