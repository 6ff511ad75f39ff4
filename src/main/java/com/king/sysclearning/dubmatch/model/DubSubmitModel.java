/*
 * Declares the model for submission, with one call to fetch video data.
 */
package com.king.sysclearning.dubmatch.model;

public interface DubSubmitModel {
    public void getVideoData();
}
