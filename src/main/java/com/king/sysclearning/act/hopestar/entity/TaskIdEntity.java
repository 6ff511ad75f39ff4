/*
 * Serializable holder of an ID and a task time. The one-argument constructor sets only the ID and
 * leaves TaskTime null.
 */
package com.king.sysclearning.act.hopestar.entity;

import java.io.Serializable;

public class TaskIdEntity implements Serializable {

    public String ID;
    public String TaskTime;

    public TaskIdEntity(String id){
        this.ID = id;
    }

    public TaskIdEntity(){}
}
