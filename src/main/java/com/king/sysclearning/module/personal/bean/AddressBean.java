/*
 * Has no setters or constructor, so its private fields can only be filled by reflection, as a JSON
 * parser does.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: AddressBean
 * @Description: 省、市、区县一项（assets address/*.json），ParentID为上一级的ID
 */
public class AddressBean extends PersonalBase {
	private String ID;
	private String CodeName;
	private String ParentID;

	public String getID() {
		return ID;
	}

	public String getCodeName() {
		return CodeName;
	}

	public String getParentID() {
		return ParentID;
	}
}
