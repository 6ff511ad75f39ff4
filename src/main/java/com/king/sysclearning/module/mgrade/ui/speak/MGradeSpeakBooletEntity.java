/*
 * Serializable report data: a group holds a list of unit entries, and each entry has two title
 * IDs, a Catalague name and an IsStudy flag string.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeSpeakBooletEntity implements Serializable {
    public ArrayList<SpeakBooletUnitEntity> Modules = new ArrayList<>();


    public static class SpeakBooletUnitEntity implements Serializable {
        public String FirstTitleID;
        public String SecondTitleID;
        public String Catalague;
        public String IsStudy;// true/false
    }
}
