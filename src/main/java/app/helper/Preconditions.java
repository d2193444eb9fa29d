package app.helper;

/**
 * Argument checks that fail with a readable message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference, or throws a NullPointerException whose message is the template
     * filled with the arguments (String.format).
     */
    public static <T> T checkNotNullWithArgs(T reference, String template, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(template, args));
        }
        return reference;
    }
}
