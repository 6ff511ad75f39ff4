/*
 * Holds one dialogue line of a dubbing video: its text, its start and end times in seconds, and
 * the user's recording result for it (score, local recording path and word scores). The
 * millisecond getters derive their values from the second-based times, not from stored fields.
 */
package com.king.sysclearning.dubmatch.model.bean;

import com.king.sysclearning.bean.WordResult;

import java.util.List;

/*
 *配音界面每一句对白的解析
 */
public class DubDialogBean {

    private int ID;//配音片段的ID

    private int VideoID;//对话片段所属视频ID

    private String DialogueText;//对话文字

    private int DialogueNumber;//对话编号

    //片段起始时间
    private float StartTime;

    //片段结束时间
    private float EndTime;

    //对应的得分
    private double score;

    //对应的本地录音地址
    private String localRecordPath;

    //当前片段发音的单词的分数
    private List<WordResult> words;
    //对应是否录制过
    private transient boolean isRecord;

    /**
     * Nothing in this class writes this field; getStartTimeMills computes its value from
     * StartTime.
     */
    private long startTimeMills;

    /**
     * Nothing in this class writes this field; getEndTimeMills computes its value from EndTime.
     */
    private long endTimeMills;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getVideoID() {
        return VideoID;
    }

    public void setVideoID(int videoID) {
        VideoID = videoID;
    }

    public String getDialogueText() {
        return DialogueText;
    }

    public void setDialogueText(String dialogueText) {
        DialogueText = dialogueText;
    }

    public int getDialogueNumber() {
        return DialogueNumber;
    }

    public void setDialogueNumber(int dialogueNumber) {
        DialogueNumber = dialogueNumber;
    }

    public float getStartTime() {
        return StartTime;
    }

    public void setStartTime(float startTime) {
        StartTime = startTime;
    }

    public float getEndTime() {
        return EndTime;
    }

    public void setEndTime(float endTime) {
        EndTime = endTime;
    }

    /**
     * Converts seconds to milliseconds and cuts off the fraction: a start of 1.2345 s gives 1234.5
     * and returns 1234.
     */
    public long getStartTimeMills() {
        return (long) (StartTime * 1000);
    }

    /**
     * Same conversion as the start time: an end of 3.5 s returns 3500 ms.
     */
    public long getEndTimeMills() {
        return (long) (EndTime * 1000);
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getLocalRecordPath() {
        return localRecordPath;
    }

    public void setLocalRecordPath(String localRecordPath) {
        this.localRecordPath = localRecordPath;
    }

    public List<WordResult> getWords() {
        return words;
    }

    public void setWords(List<WordResult> words) {
        this.words = words;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }
}
