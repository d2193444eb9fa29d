/*
 * Runs three setup steps in a fixed order: the database singleton with the application, the HTTP
 * client, then the client's common headers.
 */
package app.sdk;

import android.app.Application;

import app.database.DatabaseManager;
import app.network2.HttpConfig;

/**
 * Sets up the parts the screens need before their first request: the database and the HTTP
 * client with the app's common headers.
 */
public class SdkInitializer {

    public static void init(Application application) {
        DatabaseManager.getInstance(application);
        HttpConfig.initHttp(application);
        HttpConfig.applyCommonHeaders();
    }
}
