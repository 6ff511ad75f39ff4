/*
 * Stand-in for the maker's FFmpeg library (com.kings.libffmpeg), which no registry serves; see
 * function/ComposeAudios. Told, on the main thread, how a composition goes.
 */
package com.kings.libffmpeg.callback;

public interface ComposeCallback {
    void onStart();

    /** @param progress 0 to 100 */
    void onProgress(int progress);

    /** @param path the composed file */
    void onSuccess(String path);

    void onFailed();
}
