/*
 * Static helpers over the system ClipboardManager: one reads the first clip item as text, the
 * other replaces the current clip with an empty plain-text clip.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and clears the text on the clipboard.
 */
public class ClipboardUtils {

    /**
     * The clipboard's first text, or null when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service and an empty clipboard both give null, so callers need only
        // one check.
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns non-text items into text, so a string here does not prove the
        // clip was typed text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Clearing works by setting an empty clip, so getClipboardText then returns an empty
            // string rather than null.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
