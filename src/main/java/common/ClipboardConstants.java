package common;

import com.lantavo.entity.Constants;

/**
 * The marker that starts a share code copied to the clipboard.
 */
public final class ClipboardConstants {

    private ClipboardConstants() {
    }

    public static final String ACTION_PREFIX = Constants.CLIPBOARD_KEY;
}
