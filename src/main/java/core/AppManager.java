package core;

/**
 * The application holder under the name that some callers use; it is {@link AppContext}.
 */
public final class AppManager {

    private AppManager() {
    }

    public static AppContext getInstance() {
        return AppContext.getInstance();
    }
}
