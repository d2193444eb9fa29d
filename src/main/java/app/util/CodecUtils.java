/*
 * Converts between bytes and Base64 text for DesCipher, using android.util.Base64.
 */
package app.util;

import android.util.Base64;

/**
 * Base64 text for the bytes that {@link DesCipher} encrypts and decrypts.
 */
class CodecUtils {

    static String encode(byte[] data) {
        // NO_WRAP gives a single line without line breaks; decode with DEFAULT also accepts
        // wrapped input.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
