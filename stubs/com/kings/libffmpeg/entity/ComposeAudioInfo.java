/*
 * Stand-in for the maker's FFmpeg library (com.kings.libffmpeg), which no registry serves; see
 * function/ComposeAudios. One recorded clip and where it starts.
 */
package com.kings.libffmpeg.entity;

public class ComposeAudioInfo {
    public final String path;
    /** in seconds from the start of the background audio */
    public final float startTime;

    public ComposeAudioInfo(String path, float startTime) {
        this.path = path;
        this.startTime = startTime;
    }
}
