package com.king.sysclearning.dubmatch.model.bean;

/**
 * A dubbing the user has submitted to the match, as GetUserBookDramaInfo returns it.
 */
public class SubmitedVideoBean {
    private int VideoID;
    private String DubbingTitle;
    private String DubbingFilePath;
    private double DubbingScore;
    private String CreateDate;

    public int getVideoID() {
        return VideoID;
    }

    public String getDubbingTitle() {
        return DubbingTitle;
    }

    public String getDubbingFilePath() {
        return DubbingFilePath;
    }

    public double getDubbingScore() {
        return DubbingScore;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
