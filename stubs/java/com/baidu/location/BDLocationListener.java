/* Stand-in for the Baidu location SDK (not served by Maven Central): only the members this app calls. */
package com.baidu.location;

/** Receives each location fix of a started LocationClient, on the main thread. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
