/*
 * Public string fields holding course and period-time IDs, studio command and URL, and user ID.
 */
package com.king.sysclearning.module.film.entity;

/**
 * 获取课程ID 和课程时间事务id 接口默认返回参数
 */
public class FilmOption2Entity {
    public String CourseID; //课程id
    public String CoursePeriodTimeID;//课程时间id
    public String StudioCommand;
    public String StudioUrl;
    public String UserID;
}
