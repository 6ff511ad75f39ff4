/*
 * Serializable result of a unit assignment: highest, lowest and average scores as strings, plus a
 * Students list that starts empty. Each student entry holds identity, time, study state, answer
 * count and score.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeUnitModuleAssignmentDetailEntity implements Serializable {

    public String HighestScore;
    public String LowestScore;
    public String AverageScore;

    public MGradeUnitModuleAssignmentDetailEntity() {

    }
    public static class MGradeUnitModuleAssignmentDetailStudentEntity implements Serializable {
        public String StuCatID;
        public String UserId;
        public String UserImg;
        public String ShowName;
        public String CreateTime;

        /**
         * 学习状态
         */
        public String IsStudy;

        public String AnswerNum;

        public String Score;


        /**
         * Set to false by the constructor; nothing in this class changes it afterwards.
         */
        public boolean isFirstNoLearn ;
        public MGradeUnitModuleAssignmentDetailStudentEntity() {
            isFirstNoLearn = false;

        }

    }
    public ArrayList<MGradeUnitModuleAssignmentDetailStudentEntity> Students = new ArrayList<>();
}
