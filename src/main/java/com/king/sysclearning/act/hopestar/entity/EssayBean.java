/*
 * Gson model of an essay item, with helpers that parse one item or a list of them. Each helper
 * reads either the whole JSON string or the string stored under one key of a JSON object.
 * EssayBeanResult pairs a chosen item with its recording outcome so the score can be uploaded.
 */
package com.king.sysclearning.act.hopestar.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayBean implements Serializable {

    public String CreateDate;
    public String GroupName;
    public String OriginalText;
    public String ID;
    public String SerialNumber;
    public String EvaluationContent;
    public String GradeName;
    public String Title;

    /**
     * Parses the whole string as one object; a Gson syntax error is not caught here.
     */
    public static EssayBean objectFromData(String str) {

        return new Gson().fromJson(str, EssayBean.class);
    }

    /**
     * Reads the value at key as a string and parses that. A malformed outer object or a missing
     * key prints the trace and returns null.
     */
    public static EssayBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), EssayBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<EssayBean> arrayEssayBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds EssayBean items
        // rather than maps.
        Type listType = new TypeToken<ArrayList<EssayBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<EssayBean> arrayEssayBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<EssayBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the single-object variant, a failure on the outer JSON gives an empty list rather
        // than null.
        return new ArrayList<EssayBean>();
    }

    /**
     * Holds one attempt. doInsertUserContentsRecord reads essayBean.Title, essayBean.ID, RecordUrl
     * and uploadValue from it to build the score record.
     */
    public static class EssayBeanResult implements Serializable {
        public EssayBean essayBean;
        public Date createDate;
        public Double uploadValue;
        public String RecordUrl;
        public TaskIdEntity taskIdEntity;
        public String cacheFile;
        public int type = 1;

        public EssayBeanResult() {
        }

        public EssayBeanResult(int i) {
        }
    }
}
