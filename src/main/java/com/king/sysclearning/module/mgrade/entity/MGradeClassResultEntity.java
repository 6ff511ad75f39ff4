/*
 * Serializable holder for a class list. ClassList has no initializer, so it stays null until
 * assigned; each entry holds an ID, a name and a study flag as strings.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教材详情success data 班级信息
 */
public class MGradeClassResultEntity  implements Serializable {

    /**
     * 班级列表
     */
    public ArrayList<LearnClassEntity> ClassList;


    public static class LearnClassEntity  implements Serializable {

        public String Id;
        /**
         * 班级名
         */
        public String ClassName;

        public String IsStudy;

        public LearnClassEntity() {

        }

    }
}
