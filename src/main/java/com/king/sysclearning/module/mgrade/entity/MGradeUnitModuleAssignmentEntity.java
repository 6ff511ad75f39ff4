/*
 * Serializable summary of one unit assignment: unit ID and name, class number and question count,
 * all as strings.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;

/**
 * 单元作业信息
 */
public class MGradeUnitModuleAssignmentEntity implements Serializable {
    public String CatalogID;
    public String CatalogName;
    public String ClassNum;
    public String QuestionNum;

    public MGradeUnitModuleAssignmentEntity() {

    }
}
