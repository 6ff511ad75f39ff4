/*
 * Pairs a textbook edition ID with its display name as two mutable strings; equality stays object
 * identity.
 */
package com.king.sysclearning.bean;

/**
 * 课程版本信息
 * 
 *
 */
public class EditionInfor {

	private String EditionID;// 版本ID
	private String EditionName;// 版本名字

	/**
	 * Leaves both fields null until they are set.
	 */
	public EditionInfor() {
	}

	public EditionInfor(String editionID, String editionName) {
		super();
		EditionID = editionID;
		EditionName = editionName;
	}

	public String getEditionID() {
		return EditionID;
	}

	public void setEditionID(String editionID) {
		EditionID = editionID;
	}

	public String getEditionName() {
		return EditionName;
	}

	public void setEditionName(String editionName) {
		EditionName = editionName;
	}

	@Override
	public String toString() {
		return "EditionInfor [EditionID=" + EditionID + ", EditionName="
				+ EditionName + "]";
	}
}
