/*
 * Serializable dubbing result: highest, lowest and average scores with an image URL, plus a
 * Students list that starts empty. Each student entry records identity, study state, time, score,
 * the dubbed video's ID and name, and a dubbing count, all as strings.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配音
 */
public class MGradeUnitModuleDubbingDetailEntity   implements Serializable {

    public String HighestScore;
    public String LowestScore;
    public String AverageScore;
    public String ImgUrl;

    public MGradeUnitModuleDubbingDetailEntity() {

    }

    public static class MGradeUnitModuleDubbingDetailStudentEntity implements Serializable {

        public String UserId;
        public String UserImg;
        public String UserName;
        /**
         * 学习状态
         */
        public String IsStudy;
        /**
         * 时间
         */
        public String CreateTime;

        /**
         * 分数
         */
        public String Score;

        /**
         * 视频id
         */
        public String VedioId;


        /**
         * 视频名字
         */
        public String VedioName;

        /**
         * 配音总次数
         */
        public String DubTimes;

        /**
         * Set to false by the constructor; no field in this entry derives it, so it changes only
         * when something assigns it directly.
         */
        public boolean isFirstNoLearn ;
        public MGradeUnitModuleDubbingDetailStudentEntity() {
            isFirstNoLearn = false;
        }

    }
    public ArrayList<MGradeUnitModuleDubbingDetailStudentEntity> Students = new ArrayList<>();
}
