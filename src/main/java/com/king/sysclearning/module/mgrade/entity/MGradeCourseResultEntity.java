/*
 * Serializable holder for a course list whose entries carry a book ID, book name and study flag as
 * strings. CourseList has package access and no initializer, so it is null until set and cannot be
 * read from other packages.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教材详情success data 教材信息
 */
public class MGradeCourseResultEntity  implements Serializable{
    /**
     * 课程列表
     */
    ArrayList<LearnCourseEntity> CourseList;




    public static class LearnCourseEntity   implements Serializable {

        /**
         * 教材id
         */
        public String BookId;

        /**
         * 教材名
         */
        public String BookName;

        /**
         * 是否学习情况
         */
        public String IsStudy;

        public LearnCourseEntity() {

        }
    }
}
