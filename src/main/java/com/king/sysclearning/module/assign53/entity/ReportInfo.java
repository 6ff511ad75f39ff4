/*
 * Report result holding the list of RPQuesInfo rows plus the current total and best total scores,
 * both as strings.
 */
package com.king.sysclearning.module.assign53.entity;

import java.util.ArrayList;

/**
 * 获取问题列表信息
 *
 */
public class ReportInfo {
    // 问题列表
    ArrayList<RPQuesInfo> QuestionList;
    // 总得分
    String TotalScore;
    // 最好成绩
    String BestTotalScore;

    // 默认构造函数
    public ReportInfo() {
        // Starts with an empty list, so a fresh object returns a non-null list until
        // setQuestionList replaces it, possibly with null.
        QuestionList = new ArrayList<RPQuesInfo>();
    }

    public String getBestTotalScore() {
        return BestTotalScore;
    }

    public ArrayList<RPQuesInfo> getQuestionList() {
        return QuestionList;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setBestTotalScore(String bestTotalScore) {
        BestTotalScore = bestTotalScore;
    }

    public void setQuestionList(ArrayList<RPQuesInfo> questionList) {
        QuestionList = questionList;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

}
