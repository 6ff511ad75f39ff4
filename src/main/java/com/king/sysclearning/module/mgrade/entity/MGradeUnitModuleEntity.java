/*
 * Serializable module with its ID, its name and two lists, assignments and dubbing videos. Both
 * lists are null until assigned because neither has an initializer.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeUnitModuleEntity implements Serializable {

    public String ModuleId;
    public String ModuleName;

    public ArrayList<MGradeUnitModuleAssignmentEntity> Assignments;
    public ArrayList<MGradeUnitModuleDubbingEntity> Vedios;


    public MGradeUnitModuleEntity() {

    }

}
