package com.king.sysclearning.act.hopestar.entity;

import java.io.Serializable;

/**
 * One finished recitation of the contest: when, its score and the recording.
 */
public class EssayResultEntity implements Serializable {

    public String Createtime;
    public double Score;
    public String Filepath;
}
