/*
 * Serializable holder for a textbook's module list: Modules starts as an empty list, and each
 * nested entry carries plain string fields for a chapter title, two title IDs and a study flag.
 */
package com.king.sysclearning.module.mgrade.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教材列表
 */
public class MGradeBooletEntity implements Serializable {




    public ArrayList<LearnBooletUnitEntity> Modules = new ArrayList<>();




    public MGradeBooletEntity() {

    }


    public static class LearnBooletUnitEntity  implements Serializable {

        /**
         * 章节标题
         */
        public String Catalague;

        /**
         * （一级标题）
         */
        public String FirstTitleID;

        /**
         * （二级标题）
         */
        public String SecondTitleID;

        public String IsStudy;

        public LearnBooletUnitEntity() {

        }

    }
}
