/* Stand-in for Luban (not served by Maven Central): only the members this app calls. */
package top.zibin.luban;

import java.io.File;

/** Progress of Luban.Builder.launch(), called on the main thread once per file. */
public interface OnCompressListener {
    /** Before a file is compressed. */
    void onStart();

    /** The compressed file, or the source itself when it was skipped. */
    void onSuccess(File file);

    void onError(Throwable e);
}
