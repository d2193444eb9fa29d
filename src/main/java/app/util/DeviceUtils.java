/*
 * Builds device identifiers. resolveDeviceId prefers the Android ID and falls back to
 * Build.SERIAL, then caches an encoded form joined with the package name for the life of the
 * process. getUniqueId instead combines an MD5 of Android ID plus serial with fresh random bytes,
 * so it changes on every process start.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import core.AppContext;

public class DeviceUtils {

    private static String cachedDeviceId;
    private static String cachedUniqueId;


    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        String deviceId = resolveDeviceId(context);
        if (deviceId != null) {
            return deviceId;
        }
        return "";
    }


    public static String getModel() {

        return android.os.Build.MODEL;
    }


    public static String resolveDeviceId(Context context) {
        if (StringUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = getAndroidId(context);
            // The Android ID is replaced by the serial when it is missing, equals the listed
            // constant, or is shorter than 15 characters.
            if (cachedDeviceId == null || cachedDeviceId.equals("9774d56d682e549c") || cachedDeviceId.length() < 15) {
                cachedDeviceId = Build.SERIAL;
            }
            // Only a non-empty id is encoded. If both sources are empty, the cache stays empty and
            // the lookup runs again on the next call.
            if (!StringUtils.isEmpty(cachedDeviceId)) {
                cachedDeviceId = PasswordCrypto.encode(cachedDeviceId + context.getPackageName());
            }
        }
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        return "";
    }


    public static String getUniqueId() {
        if (cachedUniqueId == null) {
            // 32 random bytes encode to 43 Base64 characters, so the value is new for each process
            // even on the same device.
            cachedUniqueId = PasswordCrypto.encode(getMd5AndroidSerial(AppContext.getInstance().getContext()) + RandomUtils.randomBase64(32));
        }
        if (cachedUniqueId != null) {
            return cachedUniqueId;
        }
        return "";
    }

    public static String getMd5AndroidSerial(Context context) {
        String androidId = getAndroidId(context);
        String androidSerial = Build.SERIAL;
        // A null Android ID or serial becomes the text null in this concatenation rather than
        // failing.
        String md5AndroidSerial = androidId + androidSerial;
        try {
            md5AndroidSerial = md5Hex(md5AndroidSerial);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5AndroidSerial;
    }

    private static String md5Hex(String str) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(str.getBytes());
        byte[] byteData = md.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            String hex = Integer.toHexString(0xFF & byteData[i]);
            // Pads one-digit bytes, so 0x0A gives 0a and the result is always 32 hex characters.
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
