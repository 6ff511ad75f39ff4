/*
 * Plain holder for one question row in a report: ID, title, score, order and question model. All
 * fields are strings stored without conversion. Unlike the catalogue entities, it does not
 * implement Serializable.
 */
package com.king.sysclearning.module.assign53.entity;

/**
 * 报告里问题信息
 *
 */
public class RPQuesInfo {
    // 问题唯一ID
    String QuestionID;
    // 问题描述
    String QuestionTitle;
    // 问题分数
    String Score;
    // 问题顺序
    String Sort;
    //问题类型
    String QuestionModel;

    public String getQuestionID() {
        return QuestionID;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    /**
     * The score comes back as the raw string, so callers must parse it to compute with it.
     */
    public String getScore() {
        return Score;
    }

    public String getSort() {
        return Sort;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    /**
     * The model string is what the scoring code compares against values such as "M1" or "M2".
     */
    public String getQuestionModel() {
        return QuestionModel;
    }

    public void setQuestionModel(String questionModel) {
        QuestionModel = questionModel;
    }
}
