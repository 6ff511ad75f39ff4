package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;

/**
 * 用户数据
 */
public class GradeJudgeBean implements Serializable {

    /**
     * 用户类型 12老师
     */
    String UserType;


    /**
     * 是否第一次登录
     */
    String IsLogState;
}
