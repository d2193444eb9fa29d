/*
 * Static helper for failing fast on null arguments; the class cannot be instantiated.
 */
package helper;

/**
 * Argument checks.
 */
public final class Checks {

    private Checks() {
    }

    /** Returns the value, or throws NullPointerException when it is null. */
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            // The exception carries no message.
            throw new NullPointerException();
        }
        return value;
    }
}
