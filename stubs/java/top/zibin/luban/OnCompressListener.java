/*
 * Stand-in for Luban's compression listener (top.zibin.luban), which no registry serves. All three
 * callbacks come on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before the compression starts. */
    void onStart();

    /** With the compressed file (or the original when it is already under the ignore size). */
    void onSuccess(File file);

    void onError(Throwable e);
}
