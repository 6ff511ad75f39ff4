/*
 * Read-only, with only getters, so ID and name are filled by reflection; Serializable lets the
 * chosen school be passed back as one value.
 */
package com.king.sysclearning.module.personal.bean;

import java.io.Serializable;

/**
 * @ClassName: SchoolBean
 * @Description: 学校（GetSchoolInfo 返回的一项），由学校选择页返回
 */
public class SchoolBean extends PersonalBase implements Serializable {
	private int ID;
	private String SchoolName;

	public int getID() {
		return ID;
	}

	public String getSchoolName() {
		return SchoolName;
	}
}
