/* Stand-in for RxPermissions 2 (not served by Maven Central): only the members this app calls. */
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission, or for several combined: name joins the names with ", ",
 * granted holds when every one is granted, and shouldShowRequestPermissionRationale when a denied
 * one may still be asked again (the user has not chosen "don't ask again").
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
