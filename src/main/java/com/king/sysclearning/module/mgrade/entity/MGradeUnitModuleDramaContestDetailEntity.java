/*
 * Serializable result of a drama contest: score extremes and average, class and studying counts,
 * and an image URL, all as strings. It also has a Students list that starts empty, with one entry
 * per student.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeUnitModuleDramaContestDetailEntity implements Serializable {
    public String HighestScore;
    public String LowestScore;
    public String AverageScore;
    public String StudentCount;
    public String StudyStudentCount;
    public String ImgUrl;



    public MGradeUnitModuleDramaContestDetailEntity() {

    }
    public static class MGradeUnitModuleDramaContestDetailStudentEntity implements Serializable {
        public String UserID;
        public String UserImg;
        public String UserName;
        public String TotalScore;
        /**
         * 学习状态
         */
        public String IsStudy;

        public String CreateTime;


        /**
         * Set to false by the constructor and not derived from IsStudy or any other field here.
         */
        public boolean isFirstNoLearn ;
        public MGradeUnitModuleDramaContestDetailStudentEntity() {
            isFirstNoLearn = false;

        }

    }
    public ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity> Students = new ArrayList<>();
}
