/*
 * Holds the user profile that doGetUserInfoByUserID parses its reply into. Most fields have plain
 * getter and setter pairs. The text getters for name, school name, class name, InvNum and
 * telephone turn the literal string "null" into an empty string.
 */
package com.king.sysclearning.module.personal.net;

/**
 * 获取用户信息
 */

public class PersonalUser {

    private String UserID;
    private String TrueName;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private int UserType;
    private String SchoolID;
    private String SchoolName;
    private String ClassID;
    private String ClassName;
    private String InvNum;
    private String Telephone;
    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     */
    public String ClassListNum;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTrueName() {
        // The text "null" is replaced in the field itself, so the value stays empty after the
        // first read. A real null is returned unchanged.
        if ("null".equals(TrueName)) {
            TrueName = "";
        }
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getSchoolName() {
        // Same "null" to empty rewrite as getTrueName. The other getters below that do this follow
        // the same rule, while getUserID, getSchoolID and getClassID return the raw value.
        if ("null".equals(SchoolName)) {
            SchoolName = "";
        }
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        if ("null".equals(ClassName)) {
            ClassName = "";
        }
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getInvNum() {
        if ("null".equals(InvNum)) {
            InvNum = "";
        }
        return InvNum;
    }

    public void setInvNum(String invNum) {
        InvNum = invNum;
    }

    public String getTelephone() {
        if ("null".equals(Telephone)) {
            Telephone = "";
        }
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

}
