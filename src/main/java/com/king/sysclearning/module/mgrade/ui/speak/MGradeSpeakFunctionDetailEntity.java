/*
 * Holds a class speaking report as the JSON parser fills it: the header image URL and the average,
 * highest and lowest score strings, plus the Students list of per-student rows.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import java.io.Serializable;
import java.util.ArrayList;

public class MGradeSpeakFunctionDetailEntity implements Serializable {

  public String ImgUrl;
  public String AverageScore;// 平均分

  public String HighestScore;

  public String LowestScore;

  public static class MGradeSpeakFunctionDetailStudentEntity implements Serializable {
    public String UserId;
    public String UserName;
    public String UserImg;
    public String VedioId;
    public String IsStudy;
    /**
     * DubTimes is compared as the text "0" to decide whether a student has practised, so it must
     * hold exactly "0" for no practice.
     */
    public String DubTimes;
    public String Score;
    public String LinkURL;
    public String CreateTime;
    public String VedioName;

    public boolean isFirstNoLearn = false;// 是否为第一个未完成练习,处理背景

  }

  /**
   * Gson replaces this default with null when the JSON has an explicit null, which is why the
   * fragment checks for null.
   */
  public ArrayList<MGradeSpeakFunctionDetailStudentEntity> Students = new ArrayList();
}
