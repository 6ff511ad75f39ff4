/*
 * Callback the detail screen receives with the uploaded video's storage key.
 */
package com.king.sysclearning.dub.activity;

public interface RankListVideoDetailView {
    void uploadSuccess(String videoUploadUrl);
}
