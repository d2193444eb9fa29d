/*
 * Encrypts and decrypts strings with Triple-DES in CBC mode with PKCS5 padding, using the key and
 * IV from the private getters. encrypt turns UTF-8 text into ciphertext encoded by CodecUtils, and
 * decrypt reverses those steps, so the output of encrypt is exactly what decrypt expects. Each
 * call builds its own Cipher and shares no state, and every crypto or decoding exception goes up
 * to the caller.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static String decrypt(String text) throws Exception {
        String algorithm = "desede/CBC/PKCS5Padding";

        // DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if fewer are
        // given.
        DESedeKeySpec desedeKeySpec = new DESedeKeySpec(getKey().getBytes());
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = secretKeyFactory.generateSecret(desedeKeySpec);
        Cipher cipher = Cipher.getInstance(algorithm);
        // CBC with DESede needs an 8-byte IV. Both directions must use the same key and IV for a
        // round trip to succeed.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(getIv().getBytes()));

        byte[] data = CodecUtils.decode(text);

        // A wrong key or IV, or truncated input, makes doFinal throw a padding or block-size
        // exception here.
        byte[] decryptData = cipher.doFinal(data);
        String newText = new String(decryptData, "utf-8");

        return newText;
    }

    public static String encrypt(String text) throws Exception {
        String algorithm = "desede/CBC/PKCS5Padding";

        DESedeKeySpec desedeKeySpec = new DESedeKeySpec(getKey().getBytes());
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = secretKeyFactory.generateSecret(desedeKeySpec);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIv().getBytes()));

        byte[] data = text.getBytes("utf-8");
        byte[] encryptData = cipher.doFinal(data);
        String newText = CodecUtils.encode(encryptData);

        return newText;
    }

    private static String getIv() {
        return "01234567";
    }

    private static String getKey() {
        return "REPLACE_WITH_24_BYTE_KEY";
    }
}
