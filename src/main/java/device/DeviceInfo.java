/*
 * Exposes device and app details through static fields and methods. getDeviceId2, getPackageName
 * and getVersionName read through a Context that init must store first, and until then each
 * returns an empty string. init keeps the first application context it is given and ignores later
 * calls.
 */
package device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.log.Logger;

public class DeviceInfo {

    public static int retryLimit;
    public static int retryCount;
    public static int retryDelay;

    public final static String ipAddress;
    public static Context context;
    public static String cachedDeviceId = null;
    public static String product = android.os.Build.PRODUCT;

    static {
        // Runs once when the class loads, so the address reflects the network at that moment and
        // is never refreshed.
        ipAddress = findIpAddress();
    }

    public static String getDeviceId2() {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as one raised when the phone-state permission is missing, is
            // swallowed and leaves the empty string. The manager itself can also return null.
            deviceId = manager.getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }

    public static void init(Application app) {
        if (context == null) {
            context = app.getApplicationContext();
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    public static String getPackageName() {
        String strReturn = "";
        try {
            strReturn = context.getPackageName();
        } catch (Exception e) {

        }
        return strReturn;
    }

    public static String getVersionName() {
        String result = "";
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(DeviceInfo.getPackageName(), 0);
                result = info.versionName;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String findIpAddress() {
        String ipAddress = null;
        try {
            Enumeration<NetworkInterface> enumNetworkInterface = NetworkInterface.getNetworkInterfaces();
            while (enumNetworkInterface.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterface.nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();

                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }

                    if (inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (java.net.SocketException e) {
            System.err.print("error");
        } catch (Exception e) {
            Logger.log(Logger.TAG, e.getMessage());
        }
        return ipAddress;
    }
}
