// Stand-in for Luban (top.zibin.luban.OnCompressListener): the progress of one compression, reported on
// the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called before the compression starts. */
    void onStart();

    /** Called with the compressed file (or the original one when it needed no compression). */
    void onSuccess(File file);

    /** Called when the compression failed. */
    void onError(Throwable e);
}
