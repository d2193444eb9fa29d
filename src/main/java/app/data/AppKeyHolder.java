/*
 * Holds one mutable static string, signatureKey, for other code to read.
 */
package app.data;

public class AppKeyHolder {

    public static String signatureKey = "YOUR_SIGNATURE_KEY";

}
