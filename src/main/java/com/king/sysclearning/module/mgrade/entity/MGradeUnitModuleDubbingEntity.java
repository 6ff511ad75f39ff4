/*
 * Serializable dubbing summary per module: video count and title, class size against studying
 * count, book ID, and module ID and name. Every count is a String, so it must be parsed before
 * comparing numerically.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;

/**
 * 配音
 */
public class MGradeUnitModuleDubbingEntity  implements Serializable {



    /**
     * 配音总数  VideoNumber
     */
    public String VideoNumber;

    /**
     * 配音视频标题 VideoTitle
     */
    public String VideoTitle;

    /**
     * ClassStudentCount 	班级人数
     */
    public String ClassStudentCount;

    /**
     * StudentStudyCount 	学习数量
     */
    public String StudentStudyCount;

    /**
     * BookID 书课程id
     */
    public String BookID;


    /**
     * ModuleId
     */
    public String ModuleId;

    /**
     * ModuleName
     */
    public String ModuleName;

    public MGradeUnitModuleDubbingEntity() {

    }
}
