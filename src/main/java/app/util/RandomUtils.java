/*
 * Returns byteCount bytes from SecureRandom as unpadded, single-line Base64. For example, 32 bytes
 * give 43 characters and 0 bytes give nothing.
 */
package app.util;

import android.util.Base64;

import java.security.SecureRandom;

public class RandomUtils {

    public static String randomBase64(int byteCount) {
        SecureRandom sr = new SecureRandom();
        byte[] bytes = new byte[byteCount];
        sr.nextBytes(bytes);
        String base64String = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
        return base64String;
    }
}
