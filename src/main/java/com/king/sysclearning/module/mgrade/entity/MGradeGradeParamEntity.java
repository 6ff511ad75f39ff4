/*
 * Shared parameter bag for the learning-report screens. It carries IDs with their display names
 * for a class, book, unit and module, plus title IDs, a video and several counts. Every field is a
 * String, counts included, so a count arrives as text and must be parsed before any arithmetic.
 * goLearnReport in MGradeAction fills only UserId before passing an instance on, leaving the rest
 * null.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;

/**
 * 学习报告公共信息
 */
public class MGradeGradeParamEntity implements Serializable {

    /**
     * 用户id 公共参数
     */
    public String UserId;


    /**
     * 班级id
     */
    public String ClassId;

    /**
     * 班级名称  显示
     */
    public String ClassName;
    /**
     * 教材id
     */
    public String BookId;


    /**
     * 课程名字 显示 教材名
     */
    public String BookName;


    /**
     * 单元id
     */
    public String CatalogID;

    /**
     * 单元名字
     */
    public String CatalogName;

    /**
     * 模块id
     */
    public String ModuleId;

    /**
     * 模块名字
     */
    public String ModuleName;


    /**
     * 章节标题
     */
    public String Catalague;

    /**
     * （一级标题）
     */
    public String FirstTitleID;
    /**
     * （二级标题）
     */
    public String SecondTitleID;


    /**
     * 班号
     */
    public String ClassNum;

    /**
     * 需要学习的人数
     */
    public String StudentCount;

    /**
     * 视频id
     */
    public String VideoNumber;


    /**
     * 视频名字
     */
    public String VedioName;

    /**
     * 学习的人数
     */
    public String StudyStudentCount;


    /**
     * 习题数量
     */
    public String QuestionNum;


    public MGradeGradeParamEntity() {

    }

}
