package com.king.sysclearning.bean;

/**
 * 班级信息: the school and class a user has joined, as the class search and account pages read
 * them from the server's JSON.
 */
public class ClassInfo {

	private String SchoolName;// 学校名称
	private String ClassName;// 班级名称

	public String getSchoolName() {
		return SchoolName;
	}

	public String getClassName() {
		return ClassName;
	}
}
