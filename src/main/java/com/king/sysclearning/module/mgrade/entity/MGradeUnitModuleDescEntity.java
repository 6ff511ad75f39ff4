/*
 * Serializable module ID, name and canonical name.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;

public class MGradeUnitModuleDescEntity implements Serializable {

    public String ModuleId;

    public String ModuleName;

    public String CanonicalName;


    /**
     * Only constructor, so every instance is built with all three values supplied.
     */
    public MGradeUnitModuleDescEntity(String ModuleId,String ModuleName,String CanonicalName) {
        this.ModuleId = ModuleId;
        this.ModuleName = ModuleName;
        this.CanonicalName = CanonicalName;
    }

}
