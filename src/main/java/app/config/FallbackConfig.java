package app.config;

/**
 * Adds no members. All behaviour comes from InputRemarkDialog.
 */
public final class FallbackConfig extends InputRemarkDialog {
}
