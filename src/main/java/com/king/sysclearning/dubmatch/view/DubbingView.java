/*
 * Recording-step callbacks: start, progress, stop, error, silent range playback, and moving to the
 * composed result.
 */
package com.king.sysclearning.dubmatch.view;

public interface DubbingView {
    void recording(int rel);

    void startRecord();

    void controllVideoRangeSilence();

    void stopRecord();

    void recordError();

    void switchToDubResult(String composePath);
}
