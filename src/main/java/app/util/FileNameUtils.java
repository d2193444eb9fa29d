/*
 * Makes image file names from the current time to the millisecond plus a random suffix;
 * generateName is an alias of createName.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Names for the photos the app takes: the time of day down to milliseconds plus a random number,
 * without an extension.
 */
public class FileNameUtils {

    public static String createName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        // nextInt(1000) adds 0 to 999, so two names made in the same millisecond differ unless the
        // random numbers match.
        return "IMG_" + time + "_" + new Random().nextInt(1000);
    }

    public static String generateName() {
        return createName();
    }
}
