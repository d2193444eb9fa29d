/*
 * Fan-out logger: log() goes to ROOT, which passes the format and arguments to every LogTree in
 * the volatile trees array.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD")
public final class Logger {

    public static final String TAG = "Logger";

    private static final List<LogTree> TREE_LIST = new ArrayList<>();
    private static final LogTree[] EMPTY_TREES = new LogTree[0];
    /**
     * Starts as the shared empty array, so log() does nothing while it stays empty.
     */
    static volatile LogTree[] trees = EMPTY_TREES;

    // Forwards every call to all planted trees.
    private static final LogTree ROOT = new LogTree() {
        @Override
        public void log(String format, Object... args) {
            // One read of the volatile array, so a single call sees a consistent set of trees even
            // if the array is replaced.
            LogTree[] array = Logger.trees;
            for (LogTree tree : array) {
                tree.log(format, args);
            }
        }

    };

    public static void log(String format, Object... args) {
        ROOT.log(format, args);
    }

    public abstract static class LogTree {

        final ThreadLocal<String> tag = new ThreadLocal<>();

        public abstract void log(String format, Object... args);
    }
}
