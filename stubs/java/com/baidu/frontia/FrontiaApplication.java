/* Stand-in for Baidu Frontia (not served by Maven Central): only the members this app calls. */
package com.baidu.frontia;

import android.app.Application;

/**
 * Base Application of Baidu's Frontia services. The real one loads the push and location
 * services on start; with those stand-ins it is a plain Application.
 */
public class FrontiaApplication extends Application {
}
