/*
 * Holds one dubbing video: the media addresses it needs (complete video, mute video, background
 * audio, cover), its descriptive fields, and its dialogue lines as child beans. After the user
 * submits, it also carries the composed video's path, the compose time and the score. These beans
 * are serialized with Gson into the per-user cache files by the model implementations, and they
 * can also fill themselves from a server record of a submitted video.
 */
package com.king.sysclearning.dubmatch.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reads and writes the capitalized field names directly, so renaming a field changes the JSON
 * keys in the cache files and in server data.
 */
public class DubVedioBean implements Serializable {
    /**
     * 该视频的ID
     */
    private int ID;

    /**
     * 视频标题
     */
    private String VideoTitle;

    /**
     * 该视频的剧集，比如第一集，第二集等
     */
    private int VideoNumber;

    /**
     * 合成后的视频文件
     */
    private String composeVideo;

    /**
     * 合成视频的时间，即点击提交按钮的时间
     */
    private String composeTime;


    /**
     * 无解说无配乐的画面视频
     */
    private String MuteVideo;

    /**
     * 完整版视频
     */
    private String CompleteVideo;

    /**
     * 配乐
     */
    private String BackgroundAudio;

    /**
     * 该视频封面
     */
    private String VideoCover;

    /**
     * 视频的描述信息
     */
    private String VideoDesc;

    /**
     * 视频难度
     */
    private int VideoDifficulty;

    /**
     * 该视频的插入时间
     */
    private String CreateTime;

    /**
     * 视频配音成功后会有个对应的成绩
     */
    private double score;

    /**
     * 每个视频包含对应的对白片段
     */
    private List<DubDialogBean> children;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public int getVideoNumber() {
        return VideoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        VideoNumber = videoNumber;
    }

    public String getMuteVideo() {
        return MuteVideo;
    }

    public void setMuteVideo(String muteVideo) {
        MuteVideo = muteVideo;
    }


    public String getCompleteVideo() {
        return CompleteVideo;
    }

    public void setCompleteVideo(String completeVideo) {
        CompleteVideo = completeVideo;
    }

    public String getBackgroundAudio() {
        return BackgroundAudio;
    }

    public void setBackgroundAudio(String backgroundAudio) {
        BackgroundAudio = backgroundAudio;
    }

    public String getVideoCover() {
        return VideoCover;
    }

    public void setVideoCover(String videoCover) {
        VideoCover = videoCover;
    }

    public String getVideoDesc() {
        return VideoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        VideoDesc = videoDesc;
    }

    public int getVideoDifficulty() {
        return VideoDifficulty;
    }

    public void setVideoDifficulty(int videoDifficulty) {
        VideoDifficulty = videoDifficulty;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public List<DubDialogBean> getChildren() {
        return children;
    }

    public void setChildren(List<DubDialogBean> children) {
        this.children = children;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }


    public String getComposeVideo() {
        return composeVideo;
    }

    public void setComposeVideo(String composeVideo) {
        this.composeVideo = composeVideo;
    }

    public String getComposeTime() {
        return composeTime;
    }

    public void setComposeTime(String composeTime) {
        this.composeTime = composeTime;
    }


    /**
     * Copies five fields from a server record of a submitted video: create date to compose time,
     * dubbing score, dubbing file path to compose video, video ID, and dubbing title to video
     * title. Every other field, such as the media addresses and children, keeps its current value.
     * A null argument throws NullPointerException.
     */
    public void copySubmitedVideo(SubmitedVideoBean submitedVideoBean)
    {
        setComposeTime(submitedVideoBean.getCreateDate());
        setScore(submitedVideoBean.getDubbingScore());
        setComposeVideo(submitedVideoBean.getDubbingFilePath());
        setID(submitedVideoBean.getVideoID());
        setVideoTitle(submitedVideoBean.getDubbingTitle());

    }
}
