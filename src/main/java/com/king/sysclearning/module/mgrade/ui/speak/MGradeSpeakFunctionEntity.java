/*
 * Holds one speaking module's id and name with its Assignments and Vedios lists, all as fields a
 * JSON parser fills.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeSpeakFunctionEntity implements Serializable {


    public String ModuleId;

    public String ModuleName;

    public ArrayList<MGradeSpeakFunctionLearnEntity> Assignments;

    public ArrayList<MGradeSpeakFunctionSubEntity> Vedios;
}
